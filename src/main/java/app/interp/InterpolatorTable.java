/*
 * Maps an animation fraction onto a table of evenly spaced samples by blending the two entries
 * around the input. Inputs at or past either end return exactly 0 or 1, not the first or last
 * table entry.
 */
package app.interp;

import android.view.animation.Interpolator;

import app.math.Interpolation;

public abstract class InterpolatorTable implements Interpolator {
   public final float[] values;
   public final float step;

   public InterpolatorTable(float[] values) {
      this.values = values;
      this.step = 1.0F / (float)(values.length - 1);
   }

   @Override
   public final float getInterpolation(float input) {
      float result;
      if(input >= 1.0F) {
         result = 1.0F;
      } else if(input <= 0.0F) {
         result = 0.0F;
      } else {
         float step = this.step;
         // E.g. 5 values give a step of 0.25; input 0.6 gives index 2, input 0.1 after the
         // subtraction, and a fraction of 0.4 passed to lerp. The cap keeps index + 1 in range.
         int index = Math.min((int)((float)(this.values.length - 1) * input), this.values.length - 2);
         input -= (float)index * step;
         result = this.values[index];
         result = Interpolation.lerp(this.values[index + 1], result, input / step, result);
      }

      return result;
   }
}
