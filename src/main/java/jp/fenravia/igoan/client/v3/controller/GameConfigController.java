/*
 * Handles the game-configuration exchange for a game request on the client side, keeping a shared
 * GameConfig (or RoomConfig) model in step with the server. An incoming send request is parsed and
 * used to refill GameConfig, decide whether the game is a Q-rank or normal game, set the Q-rank
 * settings, and open a dialog. It is always answered with an "ack" carrying a status code. Ack and
 * notify responses are matched to the original request through getRequest, which reads the
 * sender's stored messages by request ID. On a successful ack the config moves to waiting for
 * confirmation; on a successful notify the server's default settings are copied in.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.client.domain.AbstractConfig;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.QRankConfig;
import jp.fenravia.igoan.client.domain.RoomConfig;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.QRankGame;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.GameConfigRequest;
import jp.fenravia.igoan.protocol.event.GameConfigResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameConfigController extends AbstractClientController {
  private static final Logger log = LoggerFactory.getLogger(GameConfigController.class);

  @Override
  public void handleSendRequest(CommRequest request) {
    // Starts as 202 and is replaced by 404 when the game request is missing or finished, by 400 on
    // a JSON parse failure, or by 500 on any other exception; whichever value remains is sent in
    // the ack below.
    int status = 202;

    try {
      // reqmessageが設定されているので処理に使用する項目をフィールドに設定。
      GameConfigRequest gameConfigReq = (GameConfigRequest) request;
      // Fills the request's fields from its raw source message; a JSONException raised here ends
      // in the 400 branch.
      gameConfigReq.fromSourceMessage();

      GameReq gameReq = getModelManager().getGameReq(gameConfigReq.getGameReqId(), "user");
      if (null != gameReq && !gameReq.isFinished()) {
        GameConfig gameConfig = getModelManager().getGameConfig();
        // The model is cleared before it is refilled from this request.
        gameConfig.clean();
        gameConfig.setGameReqId(gameConfigReq.getGameReqId());
        gameConfig.setInit(gameConfigReq.isInit());

        Game game = ClientUtility.convertGameDomain(gameConfigReq.getGame());
        gameConfig.setGame(game);

        gameConfig.setEditableList(gameConfigReq.getGame().getEditable());

        // A null or empty list leaves the model's editable board sizes as they are; otherwise the
        // list is rebuilt, and any value matching none of the three BoardSize constants is
        // dropped.
        List<Integer> editableBoardSize = gameConfigReq.getGame().getEditableBoardSize();
        if (null != editableBoardSize && !editableBoardSize.isEmpty()) {
          gameConfig.getEditableBoardSize().clear();
          for (Integer boardSize : editableBoardSize) {
            if (boardSize.intValue() == AbstractConfig.BoardSize.BOARD_9.getValue()) {
              gameConfig.getEditableBoardSize().add(AbstractConfig.BoardSize.BOARD_9);
            } else if (boardSize.intValue() == AbstractConfig.BoardSize.BOARD_13.getValue()) {
              gameConfig.getEditableBoardSize().add(AbstractConfig.BoardSize.BOARD_13);
            } else if (boardSize.intValue() == AbstractConfig.BoardSize.BOARD_19.getValue()) {
              gameConfig.getEditableBoardSize().add(AbstractConfig.BoardSize.BOARD_19);
            }
          }
        }

        // Gathers whether the selectable flag or the game type changed, so that at most one
        // "rebounds" event is queued per request.
        boolean isRebounds = false;

        if (gameConfig.isqRankGameSelectable() != gameConfigReq.isqRankGameSelectable()) {
          gameConfig.setqRankGameSelectable(gameConfigReq.isqRankGameSelectable());
          isRebounds = true;
        }

        // 新規時はQ級位ランク情報を付与しない
        if (!gameConfig.isInit()) {
          // Uses the selectable flag already taken from the request above, so a request flagged as
          // a Q-rank game but not selectable becomes NORMAL; on an initial request this whole
          // block is skipped and the type is left as is.
          if (gameConfigReq.getGame().isqRankGame() && gameConfig.isqRankGameSelectable()) {
            if (GameConfig.Type.QRANK != gameConfig.getType()) {
              gameConfig.setType(GameConfig.Type.QRANK);
              isRebounds = true;
            }
          } else {
            if (GameConfig.Type.NORMAL != gameConfig.getType()) {
              gameConfig.setType(GameConfig.Type.NORMAL);
              isRebounds = true;
            }
          }
        }

        if (isRebounds) {
          getModelManager().getViewModelManager().addNoValueEvent("rebounds");
        }

        if (null != gameConfigReq.getqRankGame()) {
          // A fresh QRankConfig is made on an initial request or when none exists; otherwise the
          // existing one is updated, and fields not set below keep their earlier values.
          if (gameConfigReq.isInit() || null == gameConfig.getQRankConfig()) {
            gameConfig.setQRankConfig(new QRankConfig());
          }
          QRankConfig qRankGameConfig = gameConfig.getQRankConfig();
          qRankGameConfig.setTargetQRank(gameConfigReq.getqRankGame().getqRank());

          // Q級位編集許可リスト
          if (gameConfigReq.isqRankGameSelectable()
              && null != gameConfigReq.getGame().getEditableQrankList()) {
            // The editable rank list is copied entry by entry into a new list, not shared with the
            // request.
            qRankGameConfig.setEditableQRanks(
                new ArrayList<Integer>(gameConfigReq.getGame().getEditableQrankList().size()));
            for (Integer editableQRank : gameConfigReq.getGame().getEditableQrankList()) {
              qRankGameConfig.getEditableQRanks().add(editableQRank);
            }
          }

          if (null != gameConfigReq.getqRankGame().getQRankGameConfig()) {
            // Picks out of the request's Q-rank settings the game config for the target rank just
            // stored.
            Game clientGameConfig = ClientUtility.convertGameDomain(gameConfigReq.getqRankGame().getQRankGameConfig().getConfig(qRankGameConfig.getTargetQRank()));
            qRankGameConfig.setGameConfig(clientGameConfig);

            // 初期値設定
            HashMap<Integer, Game> defaultGameConfigs = new HashMap<Integer, Game>();
            // Replaces any earlier defaults with a new map holding only the target rank;
            // handleNotifyResponse later adds the other ranks to this map.
            qRankGameConfig.setDefaultGameConfigs(defaultGameConfigs);
            // とりあえず送られてきたQランクのみ設定
            defaultGameConfigs.put(qRankGameConfig.getTargetQRank(), clientGameConfig);
          }
        }

        // An initial request puts the model in edit state, stores the request's game as the
        // defaults and opens the "rcvGameConfigTurn" dialog. Any later request puts it in confirm
        // state and opens "rcvGameConfigAnsTurn".
        if (gameConfigReq.isInit()) {
          gameConfig.setStatus(GameConfig.STAT_EDIT);

          Game def = ClientUtility.convertGameDomain(gameConfigReq.getGame());
          gameConfig.setDefaultGameConfig(def);

          getModelManager().addDialog("rcvGameConfigTurn", gameReq);
        } else {
          gameConfig.setStatus(GameConfig.STAT_CONF);

          getModelManager().addDialog("rcvGameConfigAnsTurn", gameReq);
        }
      } else {
        status = 404;
      }
    } catch (net.sf.json.JSONException e) {
      status = 400;
    } catch (Exception e) {
      if (log.isErrorEnabled()) {
        // Logs the raw message text so the failing input can be seen; the ack then carries 500.
        log.error(new StringBuilder().append("Failed to handle send request. ")
            .append(" message: ")
            .append(request.getSourceMessage().getMessageAsString()).toString());
      }
      status = 500;
    }

    // Built on every path, including errors, and carries the request's ID so the peer can match
    // the ack to what it sent.
    GameConfigResponse response = new GameConfigResponse();
    response.setCmd("ack");
    response.setReqId(request.getReqId());
    response.setObjectType("gameConfig");
    response.setStatCode(status);

    getModelManager().getCommModelManager().addEvent(response);
  }

  /**
   * Rebuilds the request that this response answers from the sender's stored message with the same
   * request ID. Returns null when no message is stored or its JSON cannot be parsed. The cmd is
   * copied from the stored JSON so callers can see which command was sent.
   */
  private GameConfigRequest getRequest(CommResponse response) {
    User sender = response.getSourceMessage().getSender();
    Message reqMessage = sender.getMessages().get(response.getReqId());

    if (null == reqMessage) {
      if (log.isErrorEnabled()) {
        log.error(new StringBuilder().append("No request message found.")
            .append(" req ID: ").append(response.getReqId())
            .toString());
      }

      return null;
    }

    JSONObject jsonObj = (JSONObject) reqMessage.getMessageAsJson();

    GameConfigRequest request = new GameConfigRequest();
    request.setCmd(jsonObj.getString("cmd"));
    request.setSourceMessage(reqMessage);

    try {
      request.fromSourceMessage();
    } catch (net.sf.json.JSONException e) {
      return null;
    }

    return request;
  }

  @Override
  public void handleAckResponse(CommResponse response) {
    User sender = response.getSourceMessage().getSender();
    GameConfigRequest request = getRequest(response);

    if (null == request) {
      return;
    }

    if (log.isInfoEnabled()) {
      log.info(new StringBuilder().append("Notify response received.")
          .append(" status code: ").append(response.getStatCode())
          .toString());
    }

    // On success with a live game request, the config leaves its initial state and waits for the
    // other side's confirmation. A missing or finished game request changes nothing, but the
    // stored message is still removed below.
    if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
      GameReq gameReq = getModelManager().getGameReq(request.getGameReqId(), "user");
      if (null == gameReq || gameReq.isFinished()) {
        // skip.
      } else {
        GameConfig config = getModelManager().getGameConfig();
        config.setInit(false);
        config.setStatus(GameConfig.STAT_WAIT_CONF);

        getModelManager().addDialog("rcvGameConfigNotTurn", gameReq);
      }
    } else {
      if (log.isErrorEnabled()) {
        log.error(new StringBuilder().append("Unsupporsed status code.")
            .append(" status code:").append(response.getStatCode())
            .toString());
      }

      // The error dialog is opened even if the game request lookup returned null.
      GameReq gameReq = getModelManager().getGameReq(request.getGameReqId(), "user");
      if ("get".equals(request.getCmd())) {
      }
      getModelManager().addDialog("sndGameReqAckAnsErr", gameReq);
    }

    // Drops the stored request so it cannot be matched again; the early return above for a null
    // request skips this.
    sender.removeMessage(response.getReqId());
  }


  /**
   * Copies only time limit, extra frequency, extra time and handicap stones; every other field of
   * dst keeps its value.
   */
  private void copyGameConfig(Game src, Game dst) {
    dst.setTimeLimit(src.getTimeLimit());
    dst.setExtraFreq(src.getExtraFreq());
    dst.setExtraTime(src.getExtraTime());
    dst.setHandiStones(src.getHandiStones());
  }

  @Override
  public void handleNotifyResponse(CommResponse response) {
    User sender = response.getSourceMessage().getSender();
    GameConfigRequest request = getRequest(response);

    if (null == request) {
      return;
    }

    if (log.isInfoEnabled()) {
      log.info(new StringBuilder().append("Notify response received.")
          .append(" status code: ").append(response.getStatCode())
          .toString());
    }

    if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
      GameConfigResponse gameConfigResp = (GameConfigResponse) response;

      try {
        gameConfigResp.fromSourceMessage();
      } catch (JSONException e) {
        if (log.isErrorEnabled()) {
          log.error(new StringBuilder().append("JSON parse failed.").append(" message: ").append(e.getMessage()).toString());
        }
        return;
      }

      Game gameDef = ClientUtility.convertGameDomain(gameConfigResp.getGame());
      int gameReqId = gameConfigResp.getGameReqId();

      // A positive ID means the defaults belong to a game request; zero or negative means they
      // belong to a room game.
      if (0 < gameReqId) {
        GameConfig gameConfig = getModelManager().getGameConfig();

        // The main game settings are copied only when the ID matches the request currently held in
        // GameConfig, while the Q-rank part below is applied either way.
        if (null != gameDef && gameReqId == gameConfig.getGameReqId()) {
          copyGameConfig(gameDef, gameConfig.getGame());
          gameConfig.setDefaultGameConfig(gameDef);
        }

        // Q級位ゲーム
        if (null != gameConfigResp.getqRankGame()) {
          QRankGame qRankGame = gameConfigResp.getqRankGame();

          Map<String, jp.fenravia.igoan.protocol.domain.Game> qRankConfigMap = qRankGame.getQRankGameConfig().getConfigMap();

          // getQRankConfig() is dereferenced here without a null check, so a QRankConfig must
          // already exist, as set by a send request carrying a Q-rank game.
          if (null == gameConfig.getQRankConfig().getDefaultGameConfigs()) {
            gameConfig.getQRankConfig().setDefaultGameConfigs(new HashMap<Integer, Game>());
          }

          for (String strQRank : qRankConfigMap.keySet()) {
            jp.fenravia.igoan.protocol.domain.Game game = qRankConfigMap.get(strQRank);
            // Every "Q" is stripped from the key and the rest is parsed, so "Q5" gives 5; a key
            // with other non-digit text throws NumberFormatException, which is not caught here.
            Integer qRank = Integer.valueOf(strQRank.replace("Q", ""));
            gameConfig.getQRankConfig().getDefaultGameConfigs().put(qRank, ClientUtility.convertGameDomain(game));

            // 同時にtargetのゲームコンフィグも更新
            if (qRank == gameConfig.getQRankConfig().getTargetQRank()) {
              Game config = gameConfig.getQRankConfig().getDefaultGameConfigs().get(qRank);
              gameConfig.getQRankConfig().setGameConfig(config);
            }
          }
        }
      } else {
        // 部屋ゲーム
        RoomConfig roomConfig = getModelManager().getRoomConfig();

        copyGameConfig(gameDef, roomConfig.getGame());
        roomConfig.setDefaultGameConfig(gameDef);
      }

      // One repaint is queued after either the game-request or the room branch has updated its
      // model.
      getModelManager().getViewModelManager().addRepaintEvent();
    } else {
      if (log.isErrorEnabled()) {
        log.error(new StringBuilder().append("Unsupporsed status code.")
            .append(" status code:").append(response.getStatCode())
            .toString());
      }
    }

    sender.removeMessage(response.getReqId());
  }
}
