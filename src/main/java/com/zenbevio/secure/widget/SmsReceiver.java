package com.zenbevio.secure.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * While registered, joins the bodies of each incoming SMS and passes them to an SmsCodeProcessor.
 */
public class SmsReceiver extends BroadcastReceiver
{
  private SmsCodeProcessor callback;
  private final Context context;

  public SmsReceiver(Context paramContext)
  {
    this.context = paramContext;
  }

  private static SmsMessage createCdmaMessage(byte[] paramArrayOfByte)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
  {
    return createMessage(paramArrayOfByte, "com.android.internal.telephony.cdma.SmsMessage");
  }

  private static SmsMessage createGsmMessage(byte[] paramArrayOfByte)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
  {
    return createMessage(paramArrayOfByte, "com.android.internal.telephony.gsm.SmsMessage");
  }

  // Parses the PDU with the given internal SmsMessage implementation and wraps it in a public SmsMessage
  private static SmsMessage createMessage(byte[] paramArrayOfByte, String paramString)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
  {
    Class<?> localClass = Class.forName(paramString);
    Object localObject = localClass.getMethod("createFromPdu", new Class[] { byte[].class }).invoke(localClass.newInstance(), new Object[] { paramArrayOfByte });
    if (localObject != null)
    {
      // Wraps the internal message with SmsMessage's non-public constructor that takes a
      // SmsMessageBase.
      Constructor<SmsMessage> localConstructor = SmsMessage.class.getDeclaredConstructor(new Class[] { Class.forName("com.android.internal.telephony.SmsMessageBase") });
      localConstructor.setAccessible(true);
      return localConstructor.newInstance(new Object[] { localObject });
    }
    // Null when the PDU does not parse in this format.
    return null;
  }

  /**
   * Returns one message per PDU, or null when the intent has no PDUs; a slot whose PDU parses in
   * no format stays null.
   */
  public static SmsMessage[] parseMessages(Intent paramIntent)
  {
    Object[] arrayOfObject = (Object[])paramIntent.getSerializableExtra("pdus");
    if ((arrayOfObject == null) || (arrayOfObject.length <= 0))
      return null;
    int i = arrayOfObject.length;
    SmsMessage[] arrayOfSmsMessage = new SmsMessage[i];
    for (int j = 0; j < i; j++)
    {
      try
      {
        SmsMessage localSmsMessage;
        // A "from" extra of GSM or CDMA picks that parser; any other value uses the public
        // createFromPdu.
        if ("GSM".equals(paramIntent.getStringExtra("from")))
          localSmsMessage = createGsmMessage((byte[])arrayOfObject[j]);
        else if ("CDMA".equals(paramIntent.getStringExtra("from")))
          localSmsMessage = createCdmaMessage((byte[])arrayOfObject[j]);
        else
          localSmsMessage = SmsMessage.createFromPdu((byte[])arrayOfObject[j]);
        // If the first parser gives nothing, GSM and then CDMA are tried.
        if (localSmsMessage == null)
        {
          localSmsMessage = createGsmMessage((byte[])arrayOfObject[j]);
          if (localSmsMessage == null)
            localSmsMessage = createCdmaMessage((byte[])arrayOfObject[j]);
        }
        if (localSmsMessage != null)
          arrayOfSmsMessage[j] = localSmsMessage;
      }
      catch (Exception localException)
      {
        // Any failure restarts every PDU on the reflection-only path, and messages parsed so far
        // are dropped.
        localException.printStackTrace();
        return parseMessagesSafely(paramIntent);
      }
      catch (Error localError)
      {
        // Errors such as linkage failures take the same fallback.
        localError.printStackTrace();
        return parseMessagesSafely(paramIntent);
      }
    }
    return arrayOfSmsMessage;
  }

  /**
   * Parses each PDU as GSM, then CDMA. The first reflection failure returns what has been parsed
   * so far, and the remaining slots stay null.
   */
  private static SmsMessage[] parseMessagesSafely(Intent paramIntent)
  {
    Object[] arrayOfObject = (Object[])paramIntent.getSerializableExtra("pdus");
    if ((arrayOfObject == null) || (arrayOfObject.length <= 0))
      return null;
    int i = arrayOfObject.length;
    SmsMessage[] arrayOfSmsMessage = new SmsMessage[i];
    int j = 0;
    while (j < i)
    {
      try
      {
        SmsMessage localSmsMessage = createGsmMessage((byte[])arrayOfObject[j]);
        if (localSmsMessage == null)
          localSmsMessage = createCdmaMessage((byte[])arrayOfObject[j]);
        if (localSmsMessage != null)
          arrayOfSmsMessage[j] = localSmsMessage;
        j++;
      }
      catch (SecurityException localSecurityException)
      {
        localSecurityException.printStackTrace();
        return arrayOfSmsMessage;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        localIllegalArgumentException.printStackTrace();
        return arrayOfSmsMessage;
      }
      catch (ClassNotFoundException localClassNotFoundException)
      {
        localClassNotFoundException.printStackTrace();
        return arrayOfSmsMessage;
      }
      catch (NoSuchMethodException localNoSuchMethodException)
      {
        localNoSuchMethodException.printStackTrace();
        return arrayOfSmsMessage;
      }
      catch (IllegalAccessException localIllegalAccessException)
      {
        localIllegalAccessException.printStackTrace();
        return arrayOfSmsMessage;
      }
      catch (InvocationTargetException localInvocationTargetException)
      {
        localInvocationTargetException.printStackTrace();
        return arrayOfSmsMessage;
      }
      catch (InstantiationException localInstantiationException)
      {
        localInstantiationException.printStackTrace();
        return arrayOfSmsMessage;
      }
    }
    return arrayOfSmsMessage;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // Ignores other actions, broadcasts without extras, and anything that arrives while no
    // processor is set.
    if ((!"android.provider.Telephony.SMS_RECEIVED".equals(paramIntent.getAction())) || (paramIntent.getExtras() == null) || (this.callback == null))
      return;
    SmsMessage[] arrayOfSmsMessage = parseMessages(paramIntent);
    if (arrayOfSmsMessage == null)
      return;
    String str1 = "";
    // A long text can arrive as several PDUs, so the bodies are joined in order before filtering;
    // a PDU that parsed in no format is skipped.
    for (SmsMessage localSmsMessage : arrayOfSmsMessage)
      if (localSmsMessage != null)
        str1 = new StringBuilder(String.valueOf(str1)).append(localSmsMessage.getMessageBody()).toString();
    String str2 = this.callback.filterCode(str1);
    if (!TextUtils.isEmpty(str2))
    {
      SmsCodeProcessor localSmsCodeProcessor = this.callback;
      if (localSmsCodeProcessor != null)
        localSmsCodeProcessor.fillCode(str2);
    }
  }

  public void register(SmsCodeProcessor paramSmsCodeProcessor)
  {
    IntentFilter localIntentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    // Priority is Integer.MAX_VALUE, so this receiver is ordered ahead of lower-priority receivers
    // of the SMS broadcast.
    localIntentFilter.setPriority(2147483647);
    this.context.registerReceiver(this, localIntentFilter);
    // The callback is set after registering; a broadcast arriving in between is dropped by the
    // null check in onReceive.
    this.callback = paramSmsCodeProcessor;
  }

  public void unregister()
  {
    try
    {
      // unregisterReceiver throws IllegalArgumentException when not registered; that is swallowed
      // and the callback then stays set.
      this.context.unregisterReceiver(this);
      this.callback = null;
    }
    catch (Exception localException)
    {
    }
  }
}
