/*
 * Two static view animations: a short horizontal shake and a combined slide-up and fade-in.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

public final class ViewAnimHelper {
  public static void shake(View view) {
    if (view == null) return;
    // Moves between 5 and -5 pixels; 50 ms with 3 reversing repeats gives four passes, about 200
    // ms in all.
    TranslateAnimation anim = new TranslateAnimation(5, -5, 0, 0);
    anim.setInterpolator(new OvershootInterpolator());
    anim.setDuration(50);
    anim.setRepeatCount(3);
    anim.setRepeatMode(Animation.REVERSE);
    view.startAnimation(anim);
  }

  public static void slideIn(View view) {
    // The view starts 100 px below its place and fully transparent, then rises and fades in
    // together over 500 ms.
    ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", 100f, 0f);
    ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

    AnimatorSet animator = new AnimatorSet();
    animator.play(translation).with(alpha);
    animator.setDuration(500);
    animator.start();
  }
}
