/*
 * Receives game lists from the server, either as the reply to this client's own "get" request or
 * pushed as a notify request, and turns them into client Game objects. setGameList picks the list
 * model from the game type and user ID, stores the games with their paging numbers, adjusts the
 * selected row, and queues an "updateSummaryInfo" event. Response handlers find the original
 * request through getRequest and remove it from the sender's stored messages once handled. Ack
 * responses are only logged.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.ArrayList;
import java.util.List;

import jp.fenravia.igoan.client.domain.GameListInfo;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.GameListRequest;
import jp.fenravia.igoan.protocol.event.GameListResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameListController extends AbstractClientController {

  private static final Logger log = LoggerFactory.getLogger(GameListController.class);

  /**
   * The row selected after a page change or when the previous selection falls outside the new
   * list.
   */
  private static final int START_DISP_ROW = 0;

  /**
   * Rebuilds the stored request answered by this response, with its cmd fixed to "get". Returns
   * null when no message is stored under the request ID or its JSON cannot be parsed.
   */
  private GameListRequest getRequest(CommResponse response) {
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

    GameListRequest request = new GameListRequest();
    request.setCmd("get");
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
    GameListRequest request = getRequest(response);

    if (null == request) {
      return;
    }

    if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
      GameListResponse gameListResp = (GameListResponse) response;

      try {
        gameListResp.fromSourceMessage();
      } catch (JSONException e) {
        return;
      }

      // Game type and user ID come from the original request, while the games and row numbers come
      // from the response.
      setGameList(gameListResp.getGames(), request.getGameType(),
          request.getUserId(), gameListResp.getStartRow(),
          gameListResp.getTotalRows());

      if (log.isInfoEnabled()) {
        log.info(new StringBuilder().append("Succeeded to get game list.")
            .append(" game type: ").append(request.getGameType())
            .toString());
      }
    } else {
      if (log.isErrorEnabled()) {
        log.error(new StringBuilder().append("Unsupporsed status code.")
            .append(" status code:").append(response.getStatCode())
            .toString());
      }
    }

    sender.removeMessage(response.getReqId());
  }

  @Override
  public void handleNotifyRequest(CommRequest request) {
    GameListRequest gameListReq = (GameListRequest) request;

    try {
      gameListReq.fromSourceMessage();
    } catch (JSONException e) {
      return;
    }

    setGameList(gameListReq.getGames(), gameListReq.getGameType(),
        gameListReq.getUserId(), gameListReq.getStartRow(),
        gameListReq.getTotalRows());

    if (log.isInfoEnabled()) {
      log.info(new StringBuilder().append("Succeeded to get game list.")
          .append(" user type: ").append(gameListReq.getGameType())
          .toString());
    }
  }

  @Override
  public void handleAckResponse(CommResponse response) {
    User sender = response.getSourceMessage().getSender();
    GameListRequest request = getRequest(response);

    if (null == request) {
      return;
    }

    if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
      if (log.isInfoEnabled()) {
        log.info(new StringBuilder().append(
            "Succeeded to accept game list.").toString());
      }
    } else if (404 == response.getStatCode()) {
      if (log.isErrorEnabled()) {
        log.error(new StringBuilder().append("No user info found.")
            .toString());
      }
    } else {
      if (log.isErrorEnabled()) {
        log.error(new StringBuilder().append("Unsupporsed status code.")
            .append(" status code:").append(response.getStatCode())
            .toString());
      }
    }

    sender.removeMessage(response.getReqId());
  }

  private void setGameList(List<jp.fenravia.igoan.protocol.domain.Game> games, String gameType, int userId, int startRow, int totalRows) {
    // games must not be null, since its size is read before the loop.
    List<jp.fenravia.igoan.client.domain.Game> gameList = new ArrayList<jp.fenravia.igoan.client.domain.Game>(games.size());

    // クライアントオブジェクトへ変換
    for (jp.fenravia.igoan.protocol.domain.Game game : games) {
      gameList.add(ClientUtility.convertGameDomain(game));
    }

    // リスト情報識別子取得
    ListInfo.Name name = null;
    // "finished" maps to FINISHED_GAME when userId is 0 and to USER_FINISHED_GAME otherwise. Any
    // type other than the three listed leaves name null, so the converted list is discarded and no
    // event is queued.
    if ("finished".equals(gameType)) {
      if (0 == userId) {
        name = ListInfo.Name.FINISHED_GAME;
      } else {
        name = ListInfo.Name.USER_FINISHED_GAME;
      }
    } else if ("scheduled".equals(gameType)) {
      name = ListInfo.Name.SCHEDULE;
    } else if ("suspended".equals(gameType)) {
      name = ListInfo.Name.SUSPENDED_GAME;
    }

    if (null != name) {
      // The cast requires that the list info for each of these names be a GameListInfo.
      GameListInfo listInfo = (GameListInfo) getModelManager()
          .getViewModelManager().getListInfo(name);

      // 更新前ページ
      int prevPage = listInfo.getCurrentPage();

      listInfo.setStartRow(startRow);
      listInfo.setTotalRows(totalRows);

      // 一覧情報設定
      listInfo.setGameList(gameList);

      // For example, an empty list selects -1 and a page change selects row 0. On the same page, a
      // selection of 7 with only 5 games also goes back to row 0, while a selection of 3 with 5
      // games is kept.
      if (gameList.isEmpty()) {
        // 選択情報無し
        listInfo.setCurrentDispRow(-1);
      } else if (prevPage != listInfo.getCurrentPage()) {
        // ページ遷移時は先頭
        listInfo.setCurrentDispRow(START_DISP_ROW);
      } else if (0 > listInfo.getCurrentDispRow()
          || gameList.size() <= listInfo.getCurrentDispRow()) {
        // 表示行数を超えた場合は先頭
        listInfo.setCurrentDispRow(START_DISP_ROW);
      } else {
        // それ以外は現状維持
      }

      // 一覧情報更新
      getModelManager().getViewModelManager().addNoValueEvent("updateSummaryInfo");
    }
  }
}
