/*
 * Handles the two-stage reply to a create-room request: first an ack, then a notify that carries
 * the new room ID. Both stages rebuild the original request from the sender's stored messages. The
 * ack removes it only on failure, while the notify removes it unless the reply payload fails to
 * parse. A successful notify writes the room ID and result 1 into the shared RoomConfig, registers
 * a local game room, asks for that room's info and sets the userHome scene before telling the
 * state machine. A failure in either stage writes result 2 and shows an error dialog when a
 * RoomConfig exists.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomConfig;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.CreateRoomRequest;
import jp.fenravia.igoan.protocol.event.CreateRoomResponse;
import jp.fenravia.igoan.protocol.event.RoomInfoRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateRoomController extends AbstractClientController
{
    /** ロガー */
    private static final Logger log = LoggerFactory
            .getLogger(CreateRoomController.class);
    
    /**
     * Returns null, after logging, when no message is stored under the response's request ID or
     * when that message cannot be parsed. The parse-failure log includes the raw message text.
     */
    private CreateRoomRequest getRequest(CommResponse response)
    {
        User sender = response.getSourceMessage().getSender();
        Message reqMessage = sender.getMessages().get(response.getReqId());
        if (null == reqMessage) {
            if (log.isErrorEnabled()) this.log.error("No request message found."
                    + " req ID: " + response.getReqId());
            return null;
        }
        
        CreateRoomRequest request = new CreateRoomRequest();
        request.setSourceMessage(reqMessage);
        try {
            request.fromSourceMessage();
        } 
        catch (JSONException e) {
            if (this.log.isErrorEnabled()) this.log.error("Faild to parse request message."
                    + " req ID: " + response.getReqId() + ", message: " 
                    + reqMessage.getMessageAsString(), e);
            return null;
        }
        
        return request;
    }
    
    /**
     * Queues a roomInfo get for one room on the comm event queue and then logs the room ID.
     */
    private void sendRoomInfoRequest(int roomId)
    {
        RoomInfoRequest request = new RoomInfoRequest();
        request.setObjectType("roomInfo");
        request.setCmd("get");
        request.setRoomId(roomId);
        getModelManager().getCommModelManager().addEvent(request);
        
        if (this.log.isInfoEnabled())
        {
            this.log.info("Added room info request to comm event queue."
                    + " room ID: " + roomId);
        }
    }
    
    @Override
    public void handleNotifyResponse(CommResponse response)
    {
        User sender = response.getSourceMessage().getSender();
        
        CreateRoomRequest request = getRequest(response);
        if (null == request) {
            return;
        }
        
        if (MessageImpl.isSucceededStatCode(response.getStatCode()))
        {
            // The cast happens only on a success code, so error replies never have to be a
            // CreateRoomResponse. A parse failure returns before the request is removed.
            CreateRoomResponse createRoomResp = (CreateRoomResponse) response;
            
            try {
                createRoomResp.fromSourceMessage();
            } 
            catch (JSONException e) {
                return;
            }
            
            if (this.log.isInfoEnabled()) {
                this.log.info("Notify OK response received."
                    + " status code: " + response.getStatCode()
                    + ", room ID: " + createRoomResp.getRoomId());
            }

            
            // When no RoomConfig is set, no result is written and no dialog appears, but the room
            // below is still registered and its info requested.
            RoomConfig config = this.getModelManager().getRoomConfig();
            if (null != config) {
                config.setRoomId(createRoomResp.getRoomId());
                config.setResult(1);
                
                getModelManager().setRoomConfig(config);

                getModelManager().addDialog("rcvCreateRoomAck2xx");
            }

            // The room is recorded as a game room in the player scene with board navigation
            // hidden, and its ID comes from the notify payload.
            Room room = new Room();
            room.setId(createRoomResp.getRoomId());
            room.setType("game");
            room.setCurrentScene("player");
            room.getIgoBoardNaviConfig().setDispBoardNavi(false);
            getModelManager().addEnteredRoom(room);

            this.sendRoomInfoRequest(room.getId());
            
            // The location is set to 0 with the userHome scene, not to the new room's ID.
            getModelManager().setLocationAndScene(0,
                    "userHome");
            
            // Called last, once the room is in the model and its info request has been queued.
            this.getModelManager().getClientStateMachine().onCreateRoom();
        }
        else
        {
            if (this.log.isWarnEnabled()) {
                this.log.warn("Notify response received."
                    + " status code: " + response.getStatCode());
            }
            
            // A failure writes result 2 but leaves any room ID already in the config as it is.
            RoomConfig config = this.getModelManager().getRoomConfig();
            if (null != config) {
                config.setResult(2);
                getModelManager().setRoomConfig(config);

                getModelManager().addDialog("rcvCreateRoomAckErr");
            }
        }
        
        sender.removeMessage(response.getReqId());
    }

    @Override
    public void handleAckResponse(CommResponse response)
    {
        User sender = response.getSourceMessage().getSender();
        
        CreateRoomRequest request = getRequest(response);
        if (null == request) {
            return;
        }
        
        // A successful ack changes nothing here, because the room ID is read only from the notify
        // reply.
        if (!MessageImpl.isSucceededStatCode(response.getStatCode()))
        {
            if (this.log.isWarnEnabled()) {
                this.log.warn("Notify response received."
                    + " status code: " + response.getStatCode());
            }
            
            RoomConfig config = this.getModelManager().getRoomConfig();
            if (null != config) {
                config.setResult(2);
                getModelManager().setRoomConfig(config);
                
                getModelManager().addDialog("rcvCreateRoomAckErr");
            }
        }
        
        // Removed only on failure; removing it on success would mean the later notify for this
        // ID finds no request.
        if (!MessageImpl.isSucceededStatCode(response.getStatCode())) {
            sender.removeMessage(response.getReqId());
        }
    }
}
