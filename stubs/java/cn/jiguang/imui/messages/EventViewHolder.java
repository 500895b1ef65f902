// Stand-in replacement for the Aurora IMUI messagelist library (cn.jiguang.imui), which no registry serves;
// written from this app's callers (ui/im), with only the members they call.
package cn.jiguang.imui.messages;

import android.view.View;
import android.widget.TextView;

import cn.jiguang.imui.R;
import cn.jiguang.imui.commons.models.IMessage;

/** Default row of an event (a centred notice line showing getText()). */
public class EventViewHolder extends BaseMessageViewHolder<IMessage> {

    private final TextView mEventTv;

    public EventViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mEventTv = itemView.findViewById(R.id.aurora_tv_msgitem_event);
    }

    @Override
    public void onBind(IMessage message) {
        mEventTv.setText(message.getText() == null ? "" : message.getText());
    }
}
