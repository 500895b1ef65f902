// Stand-in replacement for the Aurora IMUI messagelist library (cn.jiguang.imui), which no registry serves;
// written from this app's callers (ui/im), with only the members they call.
package cn.jiguang.imui.commons.models;

/** One message of the list; the adapter picks its row kind from {@link #getType()}. */
public interface IMessage {

    enum MessageType {
        EVENT, SEND_TEXT, RECEIVE_TEXT, SEND_IMAGE, RECEIVE_IMAGE, SEND_VOICE, RECEIVE_VOICE,
        SEND_VIDEO, RECEIVE_VIDEO, SEND_LOCATION, RECEIVE_LOCATION, SEND_FILE, RECEIVE_FILE,
        SEND_CUSTOM, RECEIVE_CUSTOM
    }

    enum MessageStatus {
        CREATED, SEND_GOING, SEND_SUCCEED, SEND_FAILED, SEND_DRAFT, RECEIVE_GOING, RECEIVE_SUCCEED, RECEIVE_FAILED
    }

    String getMsgId();

    IUser getFromUser();

    String getTimeString();

    MessageType getType();

    MessageStatus getMessageStatus();

    String getText();

    String getMediaFilePath();

    long getDuration();

    String getProgress();
}
