/*
 * Binds a list of ImageFolder entries to list rows, showing each folder's name, image count and
 * its first image as the thumbnail. getView reuses rows through a holder kept in the row's tag,
 * then hands the thumbnail to this adapter's own ThumbnailLoader. The image view's tag is set to
 * the first image's path before loading, and the shared callback only applies a bitmap whose path
 * still matches that tag. A row recycled for another folder while a load is running therefore
 * keeps the right picture.
 */
package telvovio.view.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.main.R;
import app.util.Logger;

import java.util.List;

public class FolderAdapter extends BaseAdapter {

    private Context context;
    private List<ImageFolder> folders;
    private ThumbnailLoader loader;
    /**
     * Shared by every row; params[0] is the image path the loader passes back, compared with the
     * view's tag so stale results are dropped, while a null view or bitmap is only logged.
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

    public FolderAdapter(Context context, List<ImageFolder> folders) {
        this.context = context;
        this.folders = folders;
        loader = new ThumbnailLoader();
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the list shows no rows.
        return folders != null ? folders.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FolderViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_album_listview_item, null);

            holder = new FolderViewHolder();
            holder.thumbView = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.countView = (TextView) convertView.findViewById(R.id.picturecount);

            convertView.setTag(holder);

        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        ImageFolder folder = folders.get(position);
        holder.nameView.setText(folder.name);
        // Appending an empty string turns the int into text; passing the int itself would be read
        // as a string resource id.
        holder.countView.setText(folder.count + "");

        List<Image> images = folder.images;

        if (images != null && images.size() > 0) {

            String thumbPath = folder.images.get(0).thumbnailPath;
            String imagePath = folder.images.get(0).imagePath;

            holder.thumbView.setTag(imagePath);

            loader.display(holder.thumbView, thumbPath, imagePath, callback);
        } else {
            holder.thumbView.setImageBitmap(null);
        }

        return convertView;
    }

    private class FolderViewHolder {
        ImageView thumbView;
        TextView nameView;
        TextView countView;
    }
}
