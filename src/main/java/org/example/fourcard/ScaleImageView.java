package org.example.fourcard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The board picture of the game screen (imageViewPlay1 in activity_play1); the screen draws the
 * table background and the sur marks on it through the ImageView methods.
 */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
