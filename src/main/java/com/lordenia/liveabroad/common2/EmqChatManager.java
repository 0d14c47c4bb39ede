/*
 * Signals one call between this user and another over Tencent IM. Each message is a custom element
 * carrying a fastjson EmqMessage, sent to and received from the single C2C conversation with peer
 * "10". The send methods build a message from a command code plus chatId and otherUserId.
 * onNewMessages parses incoming messages from that peer and turns each known code into
 * MatchListener callbacks. The constructor registers the IM listener at once, so setListener
 * should follow construction, and release must be called to unregister the listener and stop the
 * timer.
 */
package com.lordenia.liveabroad.common2;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.EmqMessage;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;

/**
 * 通话聊天
 */

public final class EmqChatManager implements TIMMessageListener {

    /**
     * May be null before setListener and after release. Every callback checks it, and messages
     * that need it are dropped while it is null.
     */
    MatchListener listener;

    private int otherUserId;
    private int chatId;
    private TIMConversation conversation;

    private boolean inCall = false;
    /**
     * Set by the first sendEnd and never cleared, so one manager sends the end command at most
     * once.
     */
    boolean ended = false;
    boolean connected = false;

    int retryCount = 0;

    /**
     * Created on the first successful 1009 reply and never replaced; release cancels it.
     */
    CountDownTimer idleTimer;


    public EmqChatManager(int chatId, int otherUserId) {
        this.chatId = chatId;
        this.otherUserId = otherUserId;
        TIMManager.getInstance().addMessageListener( this );


        //如果是单聊的话调用：
        conversation = TIMManager.getInstance()
                                 .getConversation( TIMConversationType.C2C,   //会话类型：单聊
                                                   "10" );   //会话 ID 为服务端账号
    }

    public final void setListener( MatchListener listener ) {
        this.listener = listener;
    }

    void sendRaw( String content ) {
        // 发送消息
        TIMCustomElem elem = new TIMCustomElem();
        // Encoded with the platform default charset; onNewMessages decodes incoming data with the
        // same default.
        elem.setData( content.getBytes() );
        TIMMessage timMessage = new TIMMessage();
        //添加消息内容
        timMessage.addElement( elem );

        // With no conversation, the message is dropped without any callback.
        if ( conversation != null ) {
            conversation.sendMessage( timMessage, new HeartbeatCallback( this, content ) );
        }
    }

    public final void release() {
        TIMManager.getInstance().removeMessageListener( this );
        listener = null;
        if ( idleTimer != null ) {
            idleTimer.cancel();
        }
    }

    public final void sendBusy() {
        sendRaw( buildMessage( 1008 ) );
    }


    /**
     * 接受通讯
     */
    public final void sendStart() {
        sendRaw( buildMessage( 1001 ) );
    }

    /** 挂断 “是主播挂断还是用户挂断”最后都挂断调用。 */
    public final void sendEnd() {
        if ( ended ) {
            return;
        }
        ended = true;
        sendRaw( buildMessage( 1011 ) );
    }

    @Override
    public final boolean onNewMessages( List<TIMMessage> list ) {
        if ( list == null ) {
            return false;
        }
        // Every message of a batch is looked at in order.
        for ( TIMMessage timMessage : list ) {
        //首先判断是否为空
        if ( timMessage.getConversation() == null ) {
            continue;
        }
        // Messages from any other peer are skipped, so other chats on the same IM connection never
        // reach the listener.
        if ( timMessage.getConversation().getPeer().equals( "10" ) ) {
        } else {
            continue;
        }
        TIMCustomElem timCustomElem = FileSizeUtils.getCustomElem( timMessage );
        if ( timCustomElem == null ) {
            continue;
        }
        String message = new String( timCustomElem.getData() );
        final EmqMessage json = JSON.parseObject( message, EmqMessage.class );
        // Codes not listed in the switch below are parsed and then ignored.
        int strCode = json.get_c();
        boolean strResult;
        switch ( strCode ) {
            case 1007:
                // On success, 1007 dismisses only when _d is 1 and otherwise does nothing.
                // Failures go to handleResult.
                if ( isSuccess( json ) ) {
                    if ( listener != null && json.get_d() == 1 ) {
                        listener.onDismiss();
                    }
                } else {
                    handleResult( json );
                }
                break;
            case 1009:
                strResult = isSuccess( json );
                if ( strResult ) {
                    // Success marks the call active and starts the timer once, with a 10000 ms
                    // total and the current time; the listener then gets onCancel. A later 1009
                    // keeps the timer already running.
                    inCall = true;
                    if ( idleTimer == null ) {
                        long total = 10000;
                        idleTimer = new HeartbeatTimer( this, System.currentTimeMillis(), total );
                        idleTimer.start();
                    }

                    if ( listener != null ) {
                        listener.onCancel();
                    }
                } else {
                    inCall = false;
                    handleResult( json );
                }
                break;
            case 1005:
                // The user's diamond and star balances are updated only while a listener is
                // attached. income then goes to onStateChanged and starsIncome to onProgress.
                if ( listener != null ) {
                    AppStatus.getInstance().getUserSession().setDiamond( json.getUserDiamond() );
                    AppStatus.getInstance().getUserSession().setStars( json.getUserStars() );
                    int income = json.getIncome(); // 收入
                    int starsIncome = json.getStarsIncome();
                    listener.onStateChanged( income );
                    listener.onProgress( starsIncome );
                }
                break;
            case 1006:
                if ( listener != null ) {
                    // 1006 has no success check: user gold and beans go straight to the listener.
                    listener.onCountUpdate( json.getUserGold() );
                    listener.onTimeout( json.getUserBeans() );
                }
                break;
            case 1002:
                if ( isSuccess( json ) ) {
                    if ( listener != null ) {
                        listener.onStart();
                    }
                } else {
                    handleResult( json );
                }
                break;

        }
        }
        return false;
    }

    /**
     * Example: sendStart builds an EmqMessage with code 1001, this chatId, otherUserId and custom
     * type 13, serialized by fastjson.
     */
    String buildMessage( int code ) {
        EmqMessage json = new EmqMessage();
        //设置发送代表的code
        json.set_c( code );
        //设置发送代表的会话ID
        json.setChatId( chatId );
        //设置对方的id
        json.setOtherUserId( otherUserId );
        json.setIm_custom_type( 13 );
        return JSON.toJSONString( json );
    }

    private static boolean isSuccess( EmqMessage json ) {
        // Any result code other than 100 counts as a failure.
        return json.getResultCode() == 100;
    }

//-----------------------------------错误信息集合----------------------------

    private void handleResult( EmqMessage json ) {
        // A _d of 1 dismisses before the result code is looked at. Codes -1001 and -1002 show the
        // server message and dismiss, while -1003 to -1005, -2001 and -2002 only show it. A null
        // resultMsg, a null listener or any other code does nothing.
        if ( json == null ) {
            return;
        }
        if ( json.get_d() == 1 ) {
            if ( listener != null ) {
                listener.onDismiss();
            }
            return;
        }
        int strResult = json.getResultCode();
        switch ( strResult ) {
            case -1001:
                if ( listener != null && json.getResultMsg() != null ) {
                    String objectJd = json.getResultMsg().getErrorMsg();
                    listener.onMessage( objectJd );
                    listener.onDismiss();
                    json.get_c();
                    logError( json.get_c(), -1001, objectJd );
                    return;
                }
                break;
            case -1002:
                if ( listener != null && json.getResultMsg() != null ) {
                    String objectJd = json.getResultMsg().getErrorMsg();
                    listener.onMessage( objectJd );
                    listener.onDismiss();
                    json.get_c();
                    logError( json.get_c(), -1002, objectJd );
                    return;
                }
                break;
            case -1003:
                if ( listener != null && json.getResultMsg() != null ) {
                    String objectJd = json.getResultMsg().getErrorMsg();
                    listener.onMessage( objectJd );
                    json.get_c();
                    logError( json.get_c(), -1003, objectJd );
                    return;
                }
                break;
            case -1004:
                if ( listener != null && json.getResultMsg() != null ) {
                    String objectJd = json.getResultMsg().getErrorMsg();
                    listener.onMessage( objectJd );
                    json.get_c();
                    logError( json.get_c(), -1004, objectJd );
                    return;
                }
                break;
            case -1005:
                if ( listener != null && json.getResultMsg() != null ) {
                    String objectJd = json.getResultMsg().getErrorMsg();
                    listener.onMessage( objectJd );
                    json.get_c();
                    logError( json.get_c(), -1005, objectJd );
                    return;
                }
                break;

            case -2001:
                if ( listener != null && json.getResultMsg() != null ) {
                    String objectJd = json.getResultMsg().getErrorMsg();
                    listener.onMessage( objectJd );
                    json.get_c();
                    logError( json.get_c(), -2001, objectJd );
                    return;
                }
                break;
            case -2002:
                if ( listener != null && json.getResultMsg() != null ) {
                    String objectJd = json.getResultMsg().getErrorMsg();
                    listener.onMessage( objectJd );
                    json.get_c();
                    logError( json.get_c(), -2002, objectJd );
                    return;
                }
                break;
        }
    }

    @SuppressLint("DefaultLocale")
    private void logError( int strCode, int errorCode, String errorMsg ) {
        String.format( "cmd = %d -> errorCode=%d : errorMsg=%s", strCode, errorCode, errorMsg );
    }
}
