/*
 * One stage of an Animation; animate() runs on the animation's own thread.
 */
package vcp.animation;

public interface AnimationPart
{
   public void animate();
}
