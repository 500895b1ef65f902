/*
 * A single Robolectric test of IMDemoActivity. An agent sends user 1 a text and waits for the
 * server's "200"-type frame before the app is connected, so the message is already in history when
 * the screen opens. The test checks that the screen asks to start MinaService, then runs that
 * service by hand from the recorded intent. Finally it reads the screen's private adapter by
 * reflection and waits until it holds just that message.
 */
package com.renveto.ui.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.renveto.testsupport.TestServers;
import com.renveto.ui.im.mina.MinaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stubs.chat.ChatAgent;

/** The old chat screen: starts the connection itself and loads history once logged in. */
@RunWith(RobolectricTestRunner.class)
public class IMDemoTest {

    @Test
    public void startsConnectionAndShowsHistory() throws Exception {
        Chat.login();
        try (ChatAgent agent = Chat.agent()) {
            agent.sendText("1", "老客服在线");
            agent.nextOfType("200", 5000);
        }
        ActivityController<IMDemoActivity> c = Robolectric.buildActivity(IMDemoActivity.class).setup();
        Intent started = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
        assertEquals(MinaService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records startService, so the service is built from the recorded intent
        // and created here.
        ServiceController<MinaService> service = Robolectric.buildService(MinaService.class, started).create();
        try {
            java.lang.reflect.Field f = IMDemoActivity.class.getDeclaredField("adapter");
            f.setAccessible(true);
            cn.jiguang.imui.messages.MsgListAdapter<?> adapter = (cn.jiguang.imui.messages.MsgListAdapter<?>) f.get(c.get());
            TestServers.await(() -> adapter.getItemCount() == 1);
            assertEquals("老客服在线", adapter.getMessageList().get(0).getText());
        } finally {
            // Runs in finally, so the screen and the connection are closed even when an assertion
            // fails.
            c.destroy();
            service.destroy();
        }
    }
}
