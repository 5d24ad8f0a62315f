/*
 * Handles the server's replies to a client-auth request, matching each reply to the original
 * request that the sender keeps under its request ID. handleAckResponse treats every status as a
 * failure: it records auth result 7 and queues the rcvClientAuthAck401 dialog, and for a 401 it
 * also queues a quit-connection request. A successful notify reply moves the model from guest to
 * authenticated user. It closes the OAuth login view, removes the guest from the lobby watchers,
 * adopts the server's user ID, queues session, user, rights and letter-status lookups, and then
 * advances the client state machine. Both handlers drop the stored request once they have acted on
 * it.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.OAuthUserLoginViewEvent;
import jp.fenravia.igoan.client.v3.web.event.GetLetterStatusWebEvent;
import jp.fenravia.igoan.client.v3.web.event.GetUserRightWebEvent;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.ClientAuthRequest;
import jp.fenravia.igoan.protocol.event.ClientAuthResponse;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.QuitConnRequest;
import jp.fenravia.igoan.protocol.event.SessionInfoRequest;
import jp.fenravia.igoan.protocol.event.UserInfoRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientAuthController extends AbstractClientController {

    private static final Logger log = LoggerFactory
            .getLogger(ClientAuthController.class);

    /**
     * Rebuilds the original ClientAuthRequest from the message stored under the response's request
     * ID. Returns null when no message is stored or its JSON cannot be parsed, and the callers
     * then return without changing the model or removing anything.
     */
    private ClientAuthRequest getRequest(CommResponse response) {

        User sender = response.getSourceMessage().getSender();
        Message reqMessage = sender.getMessages().get(response.getReqId());
        if (null == reqMessage) {
            if (log.isErrorEnabled()) {
                log.error("No request message found." + " req ID: "
                        + response.getReqId());
            }
            return null;
        }

        ClientAuthRequest request = new ClientAuthRequest();
        request.setSourceMessage(reqMessage);
        try {
            request.fromSourceMessage();
        } catch (JSONException e) {
            return null;
        }

        return request;
    }

    @Override
    public void handleNotifyResponse(CommResponse response) {

        User sender = response.getSourceMessage().getSender();

        ClientAuthRequest request = getRequest(response);
        if (null == request) {
            return;
        }

        // The cast throws ClassCastException unless the response really is a ClientAuthResponse.
        // The payload is parsed before the status check so that the user ID is available, and a
        // parse failure returns with the stored request still in place.
        ClientAuthResponse clientAuthResp = (ClientAuthResponse) response;
        try {
            clientAuthResp.fromSourceMessage();
        } catch (JSONException e) {
            return;
        }

        if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
            // 成功時
            if (log.isInfoEnabled()) {
                log.info("Succeeded to client auth." + " user ID: "
                        + clientAuthResp.getUserId());
            }

            OAuthUserLoginViewEvent oauthDialog = new OAuthUserLoginViewEvent();
            oauthDialog.setDispose(true);
            getModelManager().getViewModelManager().addEvent(oauthDialog);

            getModelManager().setAuthResult(6);

            // ゲストとして入室していたロビーから退出
            Room lobby = getModelManager().getEnteredRoom(0);
            jp.fenravia.igoan.client.domain.User user = getModelManager().getUser();
            if (null != lobby) {
                // ClientInfoController put the guest into lobby 0's watchers under its old ID, so
                // the removal has to happen before setId below replaces that ID. Done afterwards,
                // it would look up the new ID and leave the guest entry behind.
                lobby.getWatchers().remove(Integer.valueOf(user.getId()));
            }

            // From here on, every request built from user.getId(), including the three rights
            // lookups below, carries the authenticated ID.
            user.setId(clientAuthResp.getUserId());
            user.setAcceptGameReq(true);

            NoValueViewEvent saveEvent = new NoValueViewEvent();
            saveEvent.setName("saveConfig");
            getModelManager().getViewModelManager().addEvent(saveEvent);

            // Uses the session ID the user already holds, which is the same one
            // ClientInfoController sent in the client-auth request.
            SessionInfoRequest sessInfoReq = new SessionInfoRequest();
            sessInfoReq.setObjectType("sessionInfo");
            sessInfoReq.setCmd("get");
            sessInfoReq.setSessionId(user.getSession().getId());
            getModelManager().getCommModelManager().addEvent(sessInfoReq);

            UserInfoRequest userInfoReq = new UserInfoRequest();
            userInfoReq.setObjectType("userInfo");
            userInfoReq.setCmd("get");
            userInfoReq.setUserId(clientAuthResp.getUserId());
            getModelManager().getCommModelManager().addEvent(userInfoReq);

            // Three separate right lookups are queued on the web event queue for the same user,
            // with right IDs 1, 3 and 2 in that order, each as a new event object.
            GetUserRightWebEvent userRightEvent = new GetUserRightWebEvent();
            userRightEvent.setUserId(user.getId());
            userRightEvent.setRightId(1);
            getModelManager().getWebModelManager().addEvent(userRightEvent);

            userRightEvent = new GetUserRightWebEvent();
            userRightEvent.setUserId(user.getId());
            userRightEvent.setRightId(3);
            getModelManager().getWebModelManager().addEvent(userRightEvent);
            
            userRightEvent = new GetUserRightWebEvent();
            userRightEvent.setUserId(user.getId());
            userRightEvent.setRightId(2);
            getModelManager().getWebModelManager().addEvent(userRightEvent);

            GetLetterStatusWebEvent letterStatusEvent = new GetLetterStatusWebEvent();
            getModelManager().getWebModelManager().addEvent(letterStatusEvent);

            // The state machine is advanced only after every follow-up request and view event has
            // been queued.
            getModelManager().getClientStateMachine().onSuccessSessionAuth();
        }
        else {
            // 失敗時
            if (log.isErrorEnabled()) {
                log.error("Unsupporsed status code." + " status code:"
                        + response.getStatCode());
            }

            getModelManager().setAuthResult(7);

            getModelManager().addDialog("rcvClientAuthAck401");
        }

        // Reached on both success and failure. The early returns above skip it, so a reply that
        // fails to parse leaves its request stored.
        sender.removeMessage(response.getReqId());
    }

    @Override
    public void handleAckResponse(CommResponse response) {

        User sender = response.getSourceMessage().getSender();

        ClientAuthRequest request = getRequest(response);
        if (null == request) {
            return;
        }

        ClientAuthResponse res = (ClientAuthResponse) response;
        // Any code other than 401, a 2xx included, goes to the else branch. That branch records
        // the same result and dialog but does not queue a quit request, so the connection stays
        // open.
        if (401 == res.getStatCode()) {
            // 認証が通らなかった場合は接続を閉じる。
            if (log.isErrorEnabled()) {
                log.error("Status code is not authed.");
            }

            getModelManager().setAuthResult(7);

            getModelManager().addDialog("rcvClientAuthAck401");

            QuitConnRequest quitReq = new QuitConnRequest();
            quitReq.setObjectType("quitConn");
            quitReq.setCmd("send");
            getModelManager().getCommModelManager().addEvent(quitReq);
        }
        else {
            if (log.isErrorEnabled()) {
                log.error("Unsupporsed status code." + " status code:"
                        + response.getStatCode());
            }

            getModelManager().setAuthResult(7);

            getModelManager().addDialog("rcvClientAuthAck401");
        }

        sender.removeMessage(response.getReqId());
    }
}
