/*
 * Handles the ack to a client-info request and decides how the client carries on. On a success
 * status it records auth result 4. If a session ID is stored, it queues a client-auth request,
 * whose reply ClientAuthController handles; if not, it sets the user up as a guest in lobby room 0
 * and asks for that room's info. A 403 records result 5, shows a dialog and queues a
 * quit-connection request. Any other status records result 5 and shows the gameServerDisabled
 * dialog without closing the connection.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.event.ChangeGameBgEvent;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.ClientAuthRequest;
import jp.fenravia.igoan.protocol.event.ClientInfoRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.QuitConnRequest;
import jp.fenravia.igoan.protocol.event.RoomInfoRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientInfoController extends AbstractClientController
{
    
    private static final Logger log = LoggerFactory
            .getLogger(ClientInfoController.class);
        
    /**
     * Returns the parsed original request stored under the response's request ID, or null when
     * none is stored or it fails to parse. The handler only checks the result for null.
     */
    private ClientInfoRequest getRequest(CommResponse response)
    {
        ClientInfoRequest request = null;

        User sender = response.getSourceMessage().getSender();                        
        Message reqMessage = sender.getMessages().get(response.getReqId());
        if (null == reqMessage) {
            if (log.isErrorEnabled()) this.log.error("No request message found."
                    + " req ID: " + response.getReqId());
            return null;
        }
        
        request = new ClientInfoRequest();
        request.setSourceMessage(reqMessage);
        try {
            request.fromSourceMessage();
        } 
        catch (JSONException e) {
            return null;
        }
        
        return request;
    }
    
    @Override
    public void handleAckResponse(CommResponse response)
    {
        User sender = response.getSourceMessage().getSender();
        
        ClientInfoRequest request = getRequest(response);
        if (null == request) {
            return;
        }
        
        if (MessageImpl.isSucceededStatCode(response.getStatCode()))
        {
            // 200系の応答
            if (this.log.isInfoEnabled()) this.log.info("Succeeded to client info.");
            
    		jp.fenravia.igoan.client.domain.User user = getModelManager().getUser();

            getModelManager().setAuthResult(4);

            String sessionId = user.getSession().getId();
    		
    		// The session ID picks the path: a non-null ID resumes a known user through client
    		// auth, and null leads to guest mode.
    		if (null != sessionId) {
    		    ClientAuthRequest authReq = new ClientAuthRequest();
    			authReq.setSessionId(sessionId);
    			authReq.setObjectType("clientAuth");
    			authReq.setCmd("send");
    			getModelManager().getCommModelManager().addEvent(authReq);
    		}
    		else {
    			user.setGuest(true);
    	        
    	        ChangeGameBgEvent changeGameBgEvent = new ChangeGameBgEvent();
    	        changeGameBgEvent.setGameBg(0);
    	        getModelManager().getViewModelManager().addEvent(changeGameBgEvent);
    	        
                // The guest lobby is a Room built locally with ID 0, the same ID
                // ClientAuthController later looks up to remove the guest.
                Room lobby = new Room();
    			lobby.setId(0);
    			getModelManager().addEnteredRoom(lobby);
    			
    			// The guest is keyed by its current user ID, and ClientAuthController depends on
    			// that key when it removes the guest after authentication.
    			lobby.getWatchers().put(user.getId(), user);
    			
    			RoomInfoRequest roomInfoReq = new RoomInfoRequest();
    			roomInfoReq.setObjectType("roomInfo");
    			roomInfoReq.setCmd("get");
    			roomInfoReq.setRoomId(lobby.getId());
    			getModelManager().getCommModelManager().addEvent(roomInfoReq);

    			// The location becomes the lobby's ID, 0, with the guestHome scene.
    			getModelManager().setLocationAndScene(lobby.getId(),
    					"guestHome");
    		}
        }
    	else if(403 == response.getStatCode()) {
    		if (this.log.isErrorEnabled()) this.log.error("Status code was Forbidden.");

            getModelManager().setAuthResult(5);

    		getModelManager().addDialog("rcvClientInfoAck403");

    		QuitConnRequest quitReq = new QuitConnRequest();
    		quitReq.setObjectType("quitConn");
    		quitReq.setCmd("send");
    		getModelManager().getCommModelManager().addEvent(quitReq);
    	}
        else {
            if (this.log.isErrorEnabled()) {
                this.log.error("Unsupporsed status code."
                        + " status code: " + response.getStatCode());
            }

            getModelManager().setAuthResult(5);

            getModelManager().addDialog("gameServerDisabled");
        }
    	
    	// Runs for every status once the request has been found, so the stored entry is dropped
    	// whether the info was accepted or rejected.
    	sender.removeMessage(response.getReqId());
    }
}
