/*
 * Binds a list of Image entries to grid cells that show a thumbnail and a selection mark, and lets
 * the user toggle selection by tapping a cell. Each bind loads the thumbnail through this
 * adapter's ThumbnailLoader, guarded by the image path stored as the view's tag, and sets the mark
 * from SelectionManager's current state. A tap toggles the path in SelectionManager, updates the
 * mark, pops the check icon and writes the new selected count into the hosting ImageGridActivity's
 * countView, so the context passed in must be that activity.
 */
package telvovio.view.album;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.main.R;
import app.util.Logger;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private List<Image> images;
    private ThumbnailLoader loader;
    /**
     * Applies a loaded bitmap only if the path sent back in params[0] still equals the view's tag;
     * a cell since rebound to another image ignores the late result, and the mismatch is logged.
     */
    private ThumbnailLoader.LoadCallback callback = new ThumbnailLoader.LoadCallback() {
        @Override
        public void onImageLoaded(ImageView iv, Bitmap bmp, Object... params) {

            String errorText = null;

            if (iv == null || bmp == null) {
                errorText = "callback, bmp null";
            } else {

                String path = (String) params[0];

                if (path != null && path.equals((String) iv.getTag())) {
                    iv.setImageBitmap(bmp);
                } else {
                    errorText = "callback, bmp not match";
                }

            }

            if (errorText != null) {
                Logger.logErrorMessage(errorText);
            }
        }
    };

    public ImageGridAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
        this.loader = new ThumbnailLoader();
    }

    /**
     * Each axis runs from 1 to scale and, with one reversed repeat, back to 1; the set's duration
     * applies to each pass, so scale 1.3 with 100 ms grows for 100 ms and shrinks for another 100
     * ms.
     */
    public void animateScale(View view, float scale, int duration) {

        ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, scale);
        scaleXAnimator.setRepeatCount(1);
        scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);

        ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, scale);
        scaleYAnimator.setRepeatCount(1);
        scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet animatorSet = new AnimatorSet().setDuration(duration);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }

    @Override
    public int getCount() {

        return images.size();
    }

    @Override
    public Object getItem(int position) {

        return images.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_album_gridview_item, null);

            holder = new GridViewHolder();
            holder.thumbView = (ImageView) convertView.findViewById(R.id.icon);
            holder.selectView = convertView.findViewById(R.id.select);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.icon_select);

            convertView.setTag(holder);

        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        final Image image = images.get(position);
        final GridViewHolder fixedHolder = holder; // 由于在匿名内部类中所以要保持holder和image不能变化

        holder.thumbView.setTag(image.imagePath);

        loader.display(holder.thumbView, image.thumbnailPath, image.imagePath, callback);

        // Recycled cells must be reset here, since the mark's visibility would otherwise carry
        // over from the previous image.
        holder.selectView.setVisibility(SelectionManager.isSelected(image.imagePath) ? View.VISIBLE : View.INVISIBLE);

        // A new listener is set on each bind so a tap acts on this position's image, not on one
        // captured by an earlier bind of the same cell.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SelectionManager.toggleSelection(image.imagePath)) {
                    fixedHolder.selectView.setVisibility(View.VISIBLE);
                    animateScale(fixedHolder.selectIcon, 1.3f, 100);
                } else {
                    fixedHolder.selectView.setVisibility(View.INVISIBLE);
                }

                ((ImageGridActivity) context).countView.setText("" + SelectionManager.getSelectedCount());

            }
        });

        return convertView;
    }

    class GridViewHolder {
        ImageView thumbView;
        View selectView;
        ImageView selectIcon;
    }
}
