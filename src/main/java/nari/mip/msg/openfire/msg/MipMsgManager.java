/*
 * Checks an incoming message and delivers it to each listed registered user through Openfire's
 * session manager. For type 1 messages to users who are not present, it stores the message offline
 * instead. The outcome comes back as a MipMsgResponse. The one shared instance is created lazily
 * by getSingleton and keeps no fields, so each sendMsg call works only on its argument and
 * Openfire's managers. The body sent to users is the JSON of the input message with its receivers
 * cleared.
 */
package nari.mip.msg.openfire.msg;

import java.util.ArrayList;
import java.util.List;

import nari.mip.msg.openfire.util.JsonUtil;
import nari.mip.msg.openfire.util.StringUtil;

import org.jivesoftware.openfire.PresenceManager;
import org.jivesoftware.openfire.SessionManager;
import org.jivesoftware.openfire.XMPPServer;
import org.jivesoftware.openfire.user.User;
import org.jivesoftware.openfire.user.UserManager;
import org.jivesoftware.openfire.user.UserNotFoundException;
import org.xmpp.packet.JID;
import org.xmpp.packet.Message;

public class MipMsgManager 
{
    private static MipMsgManager singleton = null;

    private MipMsgManager()
    {
    	
    }
    
    public static MipMsgManager getSingleton(){
        if(null == singleton){
            singleton = new MipMsgManager();
        }
        return singleton;
    }

    /**
     * Checks run in order: empty content first, then a null or empty receiver list, and delivery
     * is attempted only when both pass.
     */
    public MipMsgResponse sendMsg(MipMsg mipMsg)
    {
    	MipMsgResponse result = new MipMsgResponse();
        if(StringUtil.isNullOrEmpty(mipMsg.getContent())){
        	result.setSuccessful(false);
        	result.setErrorCode(MipMsgResponse.ERROR_EMPTY_MSG_CONTENT);
        	result.setErrorMsg(MipMsgResponse.ERROR_EMPTY_MSG_CONTENT_TIP);
        }else if(null == mipMsg.getReceivers() || mipMsg.getReceivers().size() <= 0){
        	result.setSuccessful(false);
        	result.setErrorCode(MipMsgResponse.ERROR_NO_MSG_RECEIVER);
        	result.setErrorMsg(MipMsgResponse.ERROR_NO_MSG_RECEIVER_TIP);
        }else{
            int successMsgCount = 0;

	    	SessionManager sessionManager = XMPPServer.getInstance().getSessionManager();
	    	PresenceManager presenceManager = XMPPServer.getInstance().getPresenceManager();
	    	UserManager userManager = XMPPServer.getInstance().getUserManager();
	    	String serverDomainName = XMPPServer.getInstance().getServerInfo().getXMPPDomain();
	        User user = null;
	        JID toUserJid = null;
	        JID fromUserJid = null;
	        if(!StringUtil.isNullOrEmpty(mipMsg.getSender())) fromUserJid = new JID(mipMsg.getSender() + "@" + serverDomainName);
	        Message msg = new Message();
	        msg.setSubject(mipMsg.getTitle());
	        msg.setFrom(fromUserJid);
	        msg.setType(Message.Type.normal);
	        // The receivers are copied before being set to null on the caller's object, so the
	        // body JSON leaves them out while the loop still has the list; after the call the
	        // caller's MipMsg has null receivers.
	        List<String>  reces = new ArrayList<String>(mipMsg.getReceivers());
	        mipMsg.setReceivers(null);
	        msg.setBody(JsonUtil.toJSONString(mipMsg));
	        for(String toUser : reces){
	            // Empty names and unregistered names are skipped without counting, so they show up
	            // later as the gap between reces.size() and successMsgCount.
	            if(!StringUtil.isNullOrEmpty(toUser) && userManager.isRegisteredUser(toUser)){
	                try
	                {
	                    user = userManager.getUser(toUser);
	                    // type 0: deliver only to online users; type 1: store offline when the user is not online
	                    if(0 == mipMsg.getType()){
	                        if(presenceManager.isAvailable(user)){
	                            toUserJid = presenceManager.getPresence(user).getFrom();
	                            // sendServerMessage is given only the body text, so the subject
	                            // and from set on msg do not travel on this path.
	                            sessionManager.sendServerMessage(toUserJid, null, msg.getBody());
	                        }
	                    }else if(1 == mipMsg.getType()){
	                        if(presenceManager.isAvailable(user)){
	                            toUserJid = presenceManager.getPresence(user).getFrom();
		                        sessionManager.sendServerMessage(toUserJid, null, msg.getBody());
	                        }else{
	                            // Offline storage uses the bare user@domain JID; msg is shared
	                            // across the loop, so setTo replaces the previous receiver's
	                            // address before each store.
	                            toUserJid = new JID(toUser + "@" + serverDomainName);
	                            msg.setTo(toUserJid);
	                            XMPPServer.getInstance().getOfflineMessageStrategy(). storeOffline(msg);
	                        }
	                    }
	                    successMsgCount++;
	                }
	                catch(UserNotFoundException ex){
	                }
	            }
	        }
	        // Example: three receivers with one unregistered give successMsgCount 2, which is
	        // neither 0 nor 3, so the partial-invalid code is returned and isSuccessful stays
	        // false even though two users were reached.
	        if(successMsgCount == 0){
	        	result.setSuccessful(false);
	        	result.setErrorCode(MipMsgResponse.ERROR_NO_VALIDATE_MSG_RECEIVER);
	        	result.setErrorMsg(MipMsgResponse.ERROR_NO_VALIDATE_MSG_RECEIVER_TIP);
	        }else if(reces.size() != successMsgCount){
	        	result.setSuccessful(false);
	        	result.setErrorCode(MipMsgResponse.ERROR_SOME_INVALIDATE_MSG_RECEIVER);
	        	result.setErrorMsg(MipMsgResponse.ERROR_SOME_INVALIDATE_MSG_RECEIVER_TIP);
	        }else{
            	result.setSuccessful(true);
            	result.setResultValue(MipMsgResponse.SUCCESS_SEND_MSG_TIP);
	        }
        }
        return result;
    }
}
