// Stand-in replacement for the Aurora IMUI messagelist library (cn.jiguang.imui), which no registry serves;
// written from this app's callers (ui/im), with only the members they call.
package cn.jiguang.imui.commons.models;

/** The sender of a message. */
public interface IUser {
    String getId();

    String getDisplayName();

    String getAvatarFilePath();
}
