/*
 * Sets the loader drawable on the view at once, then has Glide load the URL with the same drawable
 * as placeholder, so the loader shows until the image arrives.
 */
package nsol.bir.biralsabia.cab;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows a loader drawable in an ImageView, then the image at a URL, loaded by Glide.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void DisplayImage(String url, int loader, ImageView imageView) {
        // Set straight away so the view does not keep showing an earlier image while Glide starts.
        imageView.setImageResource(loader);
        Glide.with(context).load(url).placeholder(loader).into(imageView);
    }
}
