// A stand-in for a street-panorama renderer, which cannot be had: it draws no imagery, only the
// vehicle and the position it was asked to show.
package panorama;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

/** 全景视图. */
public class PanoramaView extends TextView {

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** The panorama of a vehicle at a BD-09 position. */
    public void setPanorama(String vehicle, double lat, double lng) {
        setText(String.format(Locale.US, "%s\n街景位置: %.6f, %.6f", vehicle, lat, lng));
    }
}
