// Stand-in replacement for the Aurora IMUI messagelist library (cn.jiguang.imui), which no registry serves;
// written from this app's callers (ui/im), with only the members they call.
package cn.jiguang.imui.messages;

import android.view.View;
import android.widget.TextView;

import cn.jiguang.imui.R;
import cn.jiguang.imui.commons.models.IMessage;

/** Default row of a text message (also used for message kinds that have no holder of their own). */
public class TxtViewHolder extends RowViewHolder {

    private final TextView mMsgTv;

    public TxtViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mMsgTv = itemView.findViewById(R.id.aurora_tv_msgitem_message);
    }

    @Override
    protected void bindBubble(IMessage message) {
        mMsgTv.setText(message.getText() == null ? "" : message.getText());
        wireBubble(mMsgTv, message);
    }
}
