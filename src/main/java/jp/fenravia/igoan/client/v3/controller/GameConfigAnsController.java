/*
 * Handles the gameConfigAns exchange: the accept or cancel answer to a proposed game configuration
 * tied to a user-targeted GameReq. For an answer received from the peer, handleSendRequest parses
 * it and looks up the GameReq. If that GameReq exists and is unfinished, it refreshes the
 * opponent, schedule, compe and room, then applies the answer to the shared GameConfig and state
 * machine. It always queues an ack with 202, 400, 404 or 500. For an ack to this client's own
 * answer, handleAckResponse rebuilds the stored request. On success it applies the answer locally;
 * on failure it marks the GameReq cancelled and finished. The opponent comes from the user info
 * cache when possible, otherwise a userInfo request is queued.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.Compe;
import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.Schedule;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Answer;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.GameConfigAnsRequest;
import jp.fenravia.igoan.protocol.event.GameConfigAnsResponse;
import jp.fenravia.igoan.protocol.event.UserInfoRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameConfigAnsController extends AbstractClientController
{
    private static final Logger log = LoggerFactory.getLogger(GameConfigAnsController.class);

    /**
     * Queues a userInfo get for the given user ID on the comm model; nothing here waits for or
     * reads the reply.
     */
    private void sendUserInfoRequest(int userId)
    {
        UserInfoRequest request = new UserInfoRequest();
        request.setObjectType("userInfo");
        request.setCmd("get");
        request.setUserId(userId);

        getModelManager().getCommModelManager().addEvent(request);
    }

    /**
     * Returns the cached user when the cache holds the opponent's ID. Otherwise it queues a
     * userInfo request and falls back to a user converted from the protocol data in the answer, so
     * each cache miss sends another request.
     */
    private User getOpponent(GameConfigAnsRequest request)
    {
        User cache = getModelManager().getUserInfoCache().get(request.getOpponent().getId());
        if (null != cache)
        {
            return cache;
        }

        sendUserInfoRequest(request.getOpponent().getId());
        return ClientUtility.convertUserDomain(request.getOpponent());
    }

    /**
     * Each of these three converters returns null when the answer omits the item, so the GameReq
     * setters below overwrite any earlier value with null rather than keep it.
     */
    private Schedule getSchedule(GameConfigAnsRequest request)
    {
        if (null == request.getSchedule())
        {
            return null;
        }
        return ClientUtility.convertScheduleDomain(request.getSchedule());
    }

    private Compe getCompe(GameConfigAnsRequest request)
    {
        if (null == request.getCompe())
        {
            return null;
        }
        return ClientUtility.convertCompeDomain(request.getCompe());
    }

    private Room getRoom(GameConfigAnsRequest request)
    {
        if (null == request.getRoom())
        {
            return null;
        }
        return ClientUtility.convertRoomDomain(request.getRoom());
    }

    @Override
    public void handleSendRequest(CommRequest request)
    {
        int status = 202;

        try
        {
            GameConfigAnsRequest gameConfigAnsReq = (GameConfigAnsRequest)request;
            gameConfigAnsReq.fromSourceMessage();

            // Only a GameReq addressed to a user with this ID is considered; a missing or finished
            // one gets 404.
            GameReq gameReq = getModelManager().getGameReq(gameConfigAnsReq.getGameReqId(), "user");

            if (null != gameReq && !gameReq.isFinished())
            {
                gameReq.setUser(getOpponent(gameConfigAnsReq));
                gameReq.setSchedule(getSchedule(gameConfigAnsReq));
                gameReq.setCompe(getCompe(gameConfigAnsReq));
                gameReq.setRoom(getRoom(gameConfigAnsReq));

                GameConfig gameConfig = getModelManager().getGameConfig();
                // Init is cleared before the answer is checked, so it is already false even when
                // the answer is then rejected with 400. The opponent, schedule, compe and room
                // have likewise already been updated by then.
                gameConfig.setInit(false);

                // Answers are matched by exact string against the Answer constants.
                if (Answer.ACCEPT.toString().equals(gameConfigAnsReq.getAnswer()))
                {
                    if(log.isInfoEnabled())
                    {
                        log.info("Succeeded to handle send request." + " answer: " + gameConfigAnsReq.getAnswer()
                            + " message: " + gameConfigAnsReq.getSourceMessage().getMessageAsString());
                    }

                    gameConfig.setAnswer(gameConfigAnsReq.getAnswer());
                    gameConfig.setStatus(GameConfig.STAT_END);

                    getModelManager().getClientStateMachine().onGameConfigReqBothAccept();

                    // Entered room 0 serves as the lobby here. If that lookup returns null, the
                    // call below throws into the generic catch, so the ack carries 500 although
                    // the config and state machine have already changed.
                    Room lobby = getModelManager().getEnteredRoom(0);
                    lobby.setCurrentScene("userHome");
                }
                else if (Answer.CANCEL.toString().equals(gameConfigAnsReq.getAnswer()))
                {
                    if(log.isInfoEnabled())
                    {
                        log.info("Succeeded to handle send request." + " answer: " + gameConfigAnsReq.getAnswer()
                            + " message: " + gameConfigAnsReq.getSourceMessage().getMessageAsString());
                    }

                    gameConfig.setAnswer(gameConfigAnsReq.getAnswer());
                    // A cancel from the peer puts the config in STAT_WAIT_EDIT, while a successful
                    // ack of this client's own cancel sets STAT_EDIT.
                    gameConfig.setStatus(GameConfig.STAT_WAIT_EDIT);
                }
                else
                {
                    if (log.isErrorEnabled())
                    {
                        log.error("Illegal answer." + " answer: " + gameConfigAnsReq.getAnswer());
                    }

                    status = 400;
                }
            }
            else
            {
                status = 404;
            }
        }
        catch (JSONException e)
        {
            status = 400;
        }
        catch (Exception e)
        {
            if (log.isErrorEnabled())
            {
                log.error("Failed to handle send request. "
                        + " message: " + request.getSourceMessage().getMessageAsString());
            }

            status = 500;
        }

        // The ack is queued for every outcome and carries the incoming reqId.
        GameConfigAnsResponse response = new GameConfigAnsResponse();
        response.setCmd("ack");
        response.setReqId(request.getReqId());
        response.setObjectType("gameConfigAns");
        response.setStatCode(status);

        getModelManager().getCommModelManager().addEvent(response);
    }

    /**
     * リクエストの取得
     *
     * @param response サーバからのレスポンス。
     * @return  サーバへのリクエスト。未存在の場合はnull
     */
    private GameConfigAnsRequest getRequest(CommResponse response)
    {
        jp.fenravia.igoan.protocol.domain.User sender = response.getSourceMessage().getSender();

        Message reqMessage = sender.getMessages().get(response.getReqId());
        if (null == reqMessage)
        {
            if (log.isErrorEnabled())
            {
                log.error("No request message found. req ID: " + response.getReqId());
            }

            return null;
        }

        GameConfigAnsRequest request = new GameConfigAnsRequest();
        request.setSourceMessage(reqMessage);
        try
        {
            request.fromSourceMessage();
        }
        catch (JSONException e)
        {
            // A parse failure returns null without logging, unlike a missing message.
            return null;
        }

        return request;
    }

    @Override
    public void handleAckResponse(CommResponse response)
    {
        jp.fenravia.igoan.protocol.domain.User sender = response.getSourceMessage().getSender();

        GameConfigAnsRequest request = getRequest(response);
        if (null == request)
        {
            return;
        }

        if (log.isInfoEnabled())
        {
            log.info("Notify response received. status code: " + response.getStatCode());
        }

        if (MessageImpl.isSucceededStatCode(response.getStatCode()))
        {
            // The answer this client sent is applied locally only if the user-targeted GameReq
            // still exists and is unfinished. Otherwise only the stored message is removed.
            GameReq gameReq = getModelManager().getGameReq(request.getGameReqId(), "user");
            if (null != gameReq && !gameReq.isFinished())
            {
                GameConfig config = getModelManager().getGameConfig();

                if (Answer.ACCEPT.toString().equals(request.getAnswer()))
                {
                    getModelManager().getClientStateMachine().onGameConfigReqBothAccept();
                    // This path finds the lobby by tab ID 0, where handleSendRequest uses room ID
                    // 0.
                    Room lobby = getModelManager().getEnteredRoomByTabId(0);
                    lobby.setCurrentScene("userHome");

                    config.setStatus(GameConfig.STAT_END);

                }
                else if (Answer.CANCEL.toString().equals(request.getAnswer()))
                {
                    // After its own cancel is acknowledged, this client returns to editing and
                    // gets the "rcvGameConfigTurn" dialog for the same GameReq.
                    config.setStatus(GameConfig.STAT_EDIT);

                    getModelManager().addDialog("rcvGameConfigTurn",gameReq);

                }
                else
                {
                    if (log.isErrorEnabled())
                    {
                        log.error("Illegal answer." + " answer: " + request.getAnswer());
                    }
                }
            }
        }
        else
        {
            if (log.isErrorEnabled())
            {
                log.error("Unsupporsed status code. status code:" + response.getStatCode());
            }

            // A failed ack marks the GameReq cancelled and finished and stores it again. A later
            // answer from the peer for the same ID is then answered 404 by handleSendRequest.
            GameReq gameReq = getModelManager().getGameReq(request.getGameReqId(), "user");
            if (null != gameReq)
            {
                gameReq.setCancel(true);
                gameReq.setFinished(true);
                getModelManager().setGameReq(gameReq);
            }
        }

        // The stored answer is removed for every status, including the failure path above.
        sender.removeMessage(response.getReqId());
    }
}
