// Stand-in for androidtagview's TagView (co.lujun, not served by any registry): one rounded tag of a
// TagContainerLayout, and the listener told of clicks on tags.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unlike the library's TagView, which is a View that paints its own text, this stub is a TextView
 * with fixed padding, size and colours.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context, String text) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int horizontal = (int) (10 * density);
        int vertical = (int) (5 * density);
        setPadding(horizontal, vertical, horizontal, vertical);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        setTextColor(Color.parseColor("#FF666666"));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#33F44336"));
        background.setStroke((int) Math.max(1, 0.5f * density), Color.parseColor("#88F44336"));
        background.setCornerRadius(15 * density);
        setBackground(background);
        setText(text);
    }
}
