// Stand-in for the image loader's transformation (shrunk name): the constructor the app calls.
package A6;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/** A bitmap transformation picked by kind: 2 crops to a centred circle; others keep the bitmap. */
public final class j_2 {
    public final int kind;

    public j_2(int kind) {
        this.kind = kind;
    }

    public Bitmap a(Bitmap input) {
        if (kind != 2) {
            return input;
        }
        int size = Math.min(input.getWidth(), input.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(output);
        canvas.translate((size - input.getWidth()) / 2f, (size - input.getHeight()) / 2f);
        canvas.drawCircle(input.getWidth() / 2f, input.getHeight() / 2f, size / 2f, paint);
        return output;
    }
}
