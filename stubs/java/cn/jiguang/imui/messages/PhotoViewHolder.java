// Stand-in replacement for the Aurora IMUI messagelist library (cn.jiguang.imui), which no registry serves;
// written from this app's callers (ui/im), with only the members they call.
package cn.jiguang.imui.messages;

import android.view.View;
import android.widget.ImageView;

import cn.jiguang.imui.R;
import cn.jiguang.imui.commons.models.IMessage;

/** Default row of a photo message: the image loader shows getMediaFilePath() in the bubble. */
public class PhotoViewHolder extends RowViewHolder {

    private final ImageView mPhotoIv;

    public PhotoViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mPhotoIv = itemView.findViewById(R.id.aurora_iv_msgitem_photo);
    }

    @Override
    protected void bindBubble(IMessage message) {
        if (mImageLoader != null) {
            mImageLoader.loadImage(mPhotoIv, message.getMediaFilePath());
        }
        wireBubble(mPhotoIv, message);
    }
}
