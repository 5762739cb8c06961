// Stand-in for the app kit's image tinter: h sets the colour, n the image, i applies the tint.
package c.a.a.a;

import android.content.Context;
import android.widget.ImageView;

public class c_2 {
    private int colour;
    private ImageView image;

    public c_2 h(int colour) {
        this.colour = colour;
        return this;
    }

    public c_2 n(ImageView image) {
        this.image = image;
        return this;
    }

    public c_2 i(Context context) {
        if (image != null) image.setColorFilter(colour);
        return this;
    }
}
