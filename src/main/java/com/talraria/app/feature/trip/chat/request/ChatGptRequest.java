/*
 * Static builders for the chat endpoint URLs, each formatting a path template placed after the app
 * domain.
 */
package com.talraria.app.feature.trip.chat.request;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.request.Path;

public class ChatGptRequest implements PathType {

  @Override
  public Path path() {
    return Path.NONE;
  }

  public static String API_GET_MSG(String chatId, int type, long timestamp, String order) {
    // Arguments fill the template in this order: chatId, type, timestamp, order, then the fixed
    // 30.
    return String.format(domain(Path.V2_CHATS_GET_MESSAGE), chatId, type, timestamp, order, 30);
  }

  public static String API_GET_MSG_N(String chatId, int type, long timestamp) {
    return API_GET_MSG(chatId

            , type, timestamp, "n");
  }

  public static String API_CREATE(int type) {
    return String.format(domain(Path.V2_CHATS_CREATE), type);
  }
  public static String API_OPEN(String chatId, int type) {
    return String.format(domain(Path.V2_CHATS_OPEN), chatId, type);
  }

  /**
   * Each URL is RequestApi.DOMAIN followed by the path's NAME.
   */
  public static String domain(Path path) {
    return RequestApi.DOMAIN + path.NAME;
  }
}
