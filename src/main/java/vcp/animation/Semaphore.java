/*
 * A counting semaphore built on the object's own monitor. acquire waits until count is at least n
 * and then takes n; release adds n and wakes every waiter. The default count of 1 makes it a gate,
 * as Animation uses it.
 */
package vcp.animation;

public class Semaphore
{
   private int count;
   
   public Semaphore()
   {
      this(1);
   }

   public Semaphore(int count)
   {
      this.count = count;
   }

   public synchronized void acquire(int n)
      throws InterruptedException
   {
      if (n < 0) throw
         new IllegalArgumentException("permits must be greater than or equal to 0: " + n);
      while (count < n)
         wait();
      count -= n;
   }

   public synchronized void acquireUninterruptibly(int n)
   {
      if (n < 0) throw
         new IllegalArgumentException("permits must be greater than or equal to 0: " + n);
      // An interrupt does not end the wait. It is remembered and set again on the thread once the
      // permits are taken, so Animation's next Thread.sleep still ends early.
      boolean interrupted = false;
      while (count < n)
      {
	      try
	      {
            wait();
	      } catch (InterruptedException e) { interrupted = true; }
      }
      count -= n;
      if (interrupted)
	      Thread.currentThread().interrupt();
   }   

   public void acquire()
      throws InterruptedException
   {
      acquire(1);
   }

   public void acquireUninterruptibly()
   {
      acquireUninterruptibly(1);
   }
   
   public synchronized void release(int n)
   {
      if (n < 0) throw
	      new IllegalArgumentException("permits must be greater than or equal to 0: " + n);
      // Every waiter is woken, since several may now proceed; each rechecks the count once this
      // method returns.
      notifyAll();
      count += n;
   }

   public void release()
   {
      release(1);
   }

   public synchronized int availablePermits()
   {
      return count;
   }
}
