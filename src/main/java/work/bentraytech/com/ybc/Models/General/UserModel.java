/*
 * Holds the login reply as nine public strings with getters only.
 */
package work.bentraytech.com.ybc.Models.General;

/**
 * The reply to users/login, filled by Gson: each field is named after its JSON key.
 */
public class UserModel {
    /**
     * Gson sets these fields directly, without setters. A key missing from the JSON leaves its
     * field null, so callers must allow for a null status or access_token.
     */
    public String status,user_id,access_token,name,type,timezone,staff_id,signature,response;

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public String getSignature() {
        return signature;
    }

    public String getResponse() {
        return response;
    }
}
