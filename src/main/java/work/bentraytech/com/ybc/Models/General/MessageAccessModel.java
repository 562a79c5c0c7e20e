/*
 * Holds either a user the signed-in user may message or one chat message, in nine public string
 * fields. Which fields are filled depends on the use, and the rest stay null.
 */
package work.bentraytech.com.ybc.Models.General;

/**
 * A user the signed-in user may message, and in the chat also one message (sent or received
 * text with its date).
 */
public class MessageAccessModel {
    /**
     * A user row fills the id and name fields, and a chat row fills the sender or receiver text
     * and the date. Nothing here links the two roles or checks that only one message side is set.
     */
    public String date,first_name,receiver_message,sender_message,user_id,user_name,last_name;
    public String message_id,middle_name;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getReceiver_message() {
        return receiver_message;
    }

    public void setReceiver_message(String receiver_message) {
        this.receiver_message = receiver_message;
    }

    public String getSender_message() {
        return sender_message;
    }

    public void setSender_message(String sender_message) {
        this.sender_message = sender_message;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * The name parts are stored apart and are never joined here.
     */
    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }
}
