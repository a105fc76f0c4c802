/*
 * A plain data holder with a no-argument constructor and a getter and setter for each field. This
 * is the shape Firebase's Realtime Database mapping needs to read and write it by field name.
 */
package unnamed;

/**
 * One message of a one-to-one chat as ChatActivity writes it under Messages/<a>/<b>/<id>: the text,
 * its type ("text"), sender and receiver uids, its own key, and the time and date it was sent.
 */
public class ChatMessage {
    /**
     * All are plain strings, time and date included; this class neither parses nor orders them.
     */
    public String from, message, type, to, messageID, time, date;

    public ChatMessage() {
    }

    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public String getMessageID() { return messageID; }
    public void setMessageID(String messageID) { this.messageID = messageID; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
