/*
 * Listens for incoming SMS broadcasts, rebuilds the messages from their PDUs and hands the joined
 * text to a SmsCodeProcessor. That processor extracts a code and fills it in. The register call
 * must run first: it sets both the receiver and the processor, and onReceive does nothing while no
 * processor is set. Parsing picks a format from the intent's "from" extra. It falls back to the
 * internal GSM and then CDMA classes through reflection. If anything throws, it restarts with a
 * plain GSM-then-CDMA pass that keeps whatever it parsed before the first failure.
 */
package com.zenbevio.secure.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SmsReceiver extends BroadcastReceiver
{
  private SmsCodeProcessor callback;
  private final Context context;

  public SmsReceiver(Context context)
  {
    this.context = context;
  }

  private static SmsMessage createCdmaMessage(byte[] pdu)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
  {
    return createMessage(pdu, "com.android.internal.telephony.cdma.SmsMessage");
  }

  private static SmsMessage createGsmMessage(byte[] pdu)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
  {
    return createMessage(pdu, "com.android.internal.telephony.gsm.SmsMessage");
  }

  // Parses the PDU with the given internal SmsMessage implementation and wraps it in a public SmsMessage
  private static SmsMessage createMessage(byte[] pdu, String className)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
  {
    // The internal class is loaded by name. Its createFromPdu is called on a fresh instance made
    // with its no-argument constructor. A null result means the PDU did not parse in that format.
    Class<?> messageClass = Class.forName(className);
    Object internalMessage = messageClass.getMethod("createFromPdu", new Class[] { byte[].class }).invoke(messageClass.newInstance(), new Object[] { pdu });
    if (internalMessage != null)
    {
      // SmsMessage's constructor taking SmsMessageBase is not public, so it is opened with
      // setAccessible before the internal message is wrapped.
      Constructor<SmsMessage> constructor = SmsMessage.class.getDeclaredConstructor(new Class[] { Class.forName("com.android.internal.telephony.SmsMessageBase") });
      constructor.setAccessible(true);
      return constructor.newInstance(new Object[] { internalMessage });
    }
    return null;
  }

  public static SmsMessage[] parseMessages(Intent intent)
  {
    // The "pdus" extra holds one byte array per PDU.
    Object[] pdus = (Object[])intent.getSerializableExtra("pdus");
    // A missing or empty PDU array yields null, and onReceive then stops.
    if ((pdus == null) || (pdus.length <= 0))
      return null;
    int count = pdus.length;
    SmsMessage[] messages = new SmsMessage[count];
    for (int i = 0; i < count; i++)
    {
      try
      {
        SmsMessage message;
        // The "from" extra chooses the GSM or CDMA parser. Any other value uses the public
        // SmsMessage.createFromPdu.
        if ("GSM".equals(intent.getStringExtra("from")))
          message = createGsmMessage((byte[])pdus[i]);
        else if ("CDMA".equals(intent.getStringExtra("from")))
          message = createCdmaMessage((byte[])pdus[i]);
        else
          message = SmsMessage.createFromPdu((byte[])pdus[i]);
        // If the chosen parser gives null, GSM and then CDMA are tried in turn.
        if (message == null)
        {
          message = createGsmMessage((byte[])pdus[i]);
          if (message == null)
            message = createCdmaMessage((byte[])pdus[i]);
        }
        // A PDU that no format could parse leaves its slot null.
        if (message != null)
          messages[i] = message;
      }
      catch (Exception e)
      {
        // A failure on any PDU throws away the whole array. The intent is parsed again from the
        // start by parseMessagesSafely.
        e.printStackTrace();
        return parseMessagesSafely(intent);
      }
      catch (Error error)
      {
        error.printStackTrace();
        return parseMessagesSafely(intent);
      }
    }
    return messages;
  }

  private static SmsMessage[] parseMessagesSafely(Intent intent)
  {
    Object[] pdus = (Object[])intent.getSerializableExtra("pdus");
    if ((pdus == null) || (pdus.length <= 0))
      return null;
    int count = pdus.length;
    SmsMessage[] messages = new SmsMessage[count];
    int i = 0;
    while (i < count)
    {
      try
      {
        // Only the two reflection parsers are used here, GSM first.
        SmsMessage message = createGsmMessage((byte[])pdus[i]);
        if (message == null)
          message = createCdmaMessage((byte[])pdus[i]);
        if (message != null)
          messages[i] = message;
        // The index moves on only after a PDU is handled. Any exception returns the array as it
        // stands. For example, with 3 PDUs where the second throws, the result is [m0, null,
        // null].
        i++;
      }
      catch (SecurityException e)
      {
        e.printStackTrace();
        return messages;
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
        return messages;
      }
      catch (ClassNotFoundException e)
      {
        e.printStackTrace();
        return messages;
      }
      catch (NoSuchMethodException e)
      {
        e.printStackTrace();
        return messages;
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
        return messages;
      }
      catch (InvocationTargetException e)
      {
        e.printStackTrace();
        return messages;
      }
      catch (InstantiationException e)
      {
        e.printStackTrace();
        return messages;
      }
    }
    return messages;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // The receiver ignores other actions, broadcasts without extras, and any broadcast that
    // arrives before register or after unregister.
    if ((!"android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) || (intent.getExtras() == null) || (this.callback == null))
      return;
    SmsMessage[] messages = parseMessages(intent);
    if (messages == null)
      return;
    String body = "";
    // A long text can arrive as several PDUs, so the bodies are joined in order before filtering;
    // a PDU that parsed in no format is skipped.
    for (SmsMessage message : messages)
      if (message != null)
        body = new StringBuilder(String.valueOf(body)).append(message.getMessageBody()).toString();
    // A null or empty result from filterCode means no code was found, and nothing is filled.
    String code = this.callback.filterCode(body);
    if (!TextUtils.isEmpty(code))
    {
      if (this.callback != null)
        this.callback.fillCode(code);
    }
  }

  public void register(SmsCodeProcessor processor)
  {
    IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    // 2147483647 is Integer.MAX_VALUE, the highest priority an IntentFilter can carry.
    filter.setPriority(2147483647);
    this.context.registerReceiver(this, filter);
    this.callback = processor;
  }

  public void unregister()
  {
    // The unregisterReceiver call throws if the receiver is not registered. Swallowing that makes
    // a repeated unregister harmless, but the callback is then left as it was.
    try
    {
      this.context.unregisterReceiver(this);
      this.callback = null;
    }
    catch (Exception e)
    {
    }
  }
}
