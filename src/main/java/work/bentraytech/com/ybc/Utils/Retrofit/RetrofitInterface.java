/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface covering login,
 * attendance, tasks and forecasts, office and extra tasks, messages, review forms, inventory,
 * leave and issue logs. Retrofit generates the implementation at runtime, and each method only
 * builds a Call: nothing is sent until the caller executes or enqueues it. Relative paths resolve
 * against the base URL of the Retrofit instance that creates the service, while addInventory and
 * checkOutReview take their target from an @Url argument. Login's reply is decoded into a
 * UserModel, and every other method returns the raw ResponseBody for the caller to parse. Most
 * calls carry an access token as a form field or query parameter, and the interface keeps no state
 * of its own.
 */
package work.bentraytech.com.ybc.Utils.Retrofit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import work.bentraytech.com.ybc.Models.Employee.EmployeeAttendance;
import work.bentraytech.com.ybc.Models.General.UserModel;

public interface RetrofitInterface {

    /**
     * Posts the credentials as form fields and lets the converter on the Retrofit instance map the
     * JSON reply onto UserModel, the only typed result here. On a non-2xx status, response.body()
     * is null and the server's payload is available only through errorBody(), so callers must
     * check isSuccessful() before reading the model.
     */
    @POST("users/login")
    @FormUrlEncoded
    Call<UserModel> login(@Field("username") String username,
                          @Field("password") String password);

    /**
     * Form-posts an attendance correction request for one shift on the request date. The last
     * argument goes out under the key "datetime". The date and time values are passed through as
     * text, so the caller owns their format.
     */
    @POST("attendances/correction")
    @FormUrlEncoded
    Call<ResponseBody> checkInReview(@Field("access_token") String accessToken,
                                     @Field("client_id") String clientId,
                                     @Field("shift_id") String shiftId,
                                     @Field("req_date") String reqDate,
                                     @Field("datetime") String datatime);

    @Headers({"Accept: application/json"})
    @FormUrlEncoded
    @POST("tokens/post")
    Call<ResponseBody> postFirebaseTokenToServer(@Field("type") String type,
                                                 @Field("user_id") String user_id,
                                                 @Field("token") String token);


    /**
     * All five filters, including the token, travel in the query string of a GET to the tasks
     * root. Passing null for week_type or any other value drops that key from the URL entirely
     * instead of sending an empty value.
     */
    @GET("tasks")
    Call<ResponseBody> getForecast(@Query("manager_id") String manager_id,
                                   @Query("year") String year,
                                   @Query("month") String month,
                                   @Query("week_type") String week_type,
                                   @Query("access_token") String accessToken);

    /**
     * Updates the forecast in and out times of one task by form POST; the token is the last field
     * here, unlike most task calls, where it comes first.
     */
    @FormUrlEncoded
    @POST("tasks/forecast-in-out")
    Call<ResponseBody> editForecastInOut(@Field("task_id") String task_id,
                                         @Field("forecast_in") String forecast_in,
                                         @Field("forecast_out") String forecast_out,
                                         @Field("access_token") String accessToken);


    /**
     * Fetches forecasts between two dates, with the token first and the range bounds after it, all
     * as query parameters.
     */
    @GET("tasks/forecast-range")
    Call<ResponseBody> getForecastRange(@Query("access_token") String accessToken,
                                        @Query("date_from") String date_from,
                                        @Query("date_to") String date_to);


    /**
     * Sends the request body and the query string at once. Only access_token goes into the
     * form-encoded body; year, month, week and client_id are appended to the URL. For example,
     * year "2", month "3", week "1" and client_id "9" give a URL ending in
     * tasks/weekly-forecast?year=2&month=3&week=1&client_id=9, while the body holds just the
     * token.
     */
    @FormUrlEncoded
    @POST("tasks/weekly-forecast")
    Call<ResponseBody> getWeeklyForecast(@Field("access_token") String accessToken,
                                         @Query("year") String year,
                                         @Query("month") String month,
                                         @Query("week") String week,
                                         @Query("client_id") String client_id);


    /**
     * This method and the next two take an identical token, year, month and week list and differ
     * only in the path. Choosing the path is therefore the only thing that decides which view of
     * the week the server returns: day-wise here.
     */
    @GET("tasks/daywise-weekly")
    Call<ResponseBody> getWeeklyForecastDayWise(@Query("access_token") String accessToken,
                                                @Query("year") String year,
                                                @Query("month") String month,
                                                @Query("week") String week);


    /**
     * Same arguments as the day-wise call, but the request targets tasks/weekly.
     */
    @GET("tasks/weekly")
    Call<ResponseBody> getWeeklyForecastList(@Query("access_token") String accessToken,
                                             @Query("year") String year,
                                             @Query("month") String month,
                                             @Query("week") String week);


    /**
     * Same arguments again, sent to tasks/forecast-weekly. A caller switching between these three
     * must change the method, not the parameters.
     */
    @GET("tasks/forecast-weekly")
    Call<ResponseBody> getWeeklyTaskForecast(@Query("access_token") String accessToken,
                                             @Query("year") String year,
                                             @Query("month") String month,
                                             @Query("week") String week);


    /**
     * The manager key is written in camelCase (managerId) here, unlike the snake_case keys used by
     * most other endpoints, so it must be kept exactly as written for the server to read it.
     */
    @GET("tasks/schedule")
    Call<ResponseBody> getTaskSchedule(@Query("access_token") String accessToken,
                                       @Query("managerId") String managerId,
                                       @Query("date") String date);


    /**
     * Asks the server to move one task to the reschedule_on value, with a free-text message, as a
     * form POST.
     */
    @FormUrlEncoded
    @POST("tasks/task-reschedule")
    Call<ResponseBody> postReschedule(@Field("access_token") String accessToken,
                                      @Field("task_id") String task_id,
                                      @Field("reschedule_on") String reschedule_on,
                                      @Field("message") String message);


    /**
     * Lists reschedule history between the from and to values. Range keys differ across endpoints
     * (from/to here, date_from/date_to or startFrom/endTo elsewhere), so each method's own keys
     * must be used.
     */
    @GET("tasks/task-reschedule-history")
    Call<ResponseBody> getTaskRescheduleHistory(@Query("access_token") String accessToken,
                                                @Query("from") String from,
                                                @Query("to") String to);


    /**
     * Both filters use camelCase keys (clientId, managerId) in the query string, matching the
     * camelCase style of postTaskTransfer's fields.
     */
    @GET("tasks/eligible-list")
    Call<ResponseBody> getTaskTransferEligibleList(@Query("access_token") String accessToken,
                                                   @Query("clientId") String clientId,
                                                   @Query("managerId") String managerId);


    /**
     * Form-posts a task handover. taskId names the task, taskTo names the receiving user, and
     * message accompanies the request, all under camelCase keys.
     */
    @FormUrlEncoded
    @POST("tasks/switch-user-task")
    Call<ResponseBody> postTaskTransfer(@Field("access_token") String accessToken,
                                        @Field("taskId") String taskId,
                                        @Field("taskTo") String taskTo,
                                        @Field("message") String message);

    /**
     * Transfer history uses the same token, from and to query shape as the reschedule history
     * call.
     */
    @GET("tasks/task-transfer-history")
    Call<ResponseBody> getTaskTransferHistory(@Query("access_token") String accessToken,
                                              @Query("from") String from,
                                              @Query("to") String to);

    /**
     * Fetches the manager and staff list with nothing but the token.
     */
    @GET("employees/manager-staff")
    Call<ResponseBody> getManagerList(@Query("access_token") String accessToken);


    /**
     * Reads a client's closer period; client_id comes before the token in the argument list, so
     * callers must pass them in that order.
     */
    @GET("clients/closerperiod")
    Call<ResponseBody> getCloserPeriod(@Query("client_id") String client_id,
                                       @Query("access_token") String access_token);


    /**
     * Lists office-task forecasts for one category; the token and the category are both query
     * parameters.
     */
    @GET("office-tasks/forecast-list")
    Call<ResponseBody> getOfficeTaskTransferList(@Query("access_token") String accessToken, @Query("category") String category);

    /**
     * The Java parameter taskId is sent under the form key task_id, and the forecast id and date
     * travel alongside it to move the task under that forecast.
     */
    @FormUrlEncoded
    @POST("office-tasks/transfer")
    Call<ResponseBody> transferOfficeTask(@Field("access_token") String accessToken,
                                          @Field("task_id") String taskId,
                                          @Field("forecast_id") String forecast_id,
                                          @Field("date") String date);


    /**
     * Same five query keys as getAttendanceReport but sent to employees/attendance-log-table. A
     * null staff_id leaves the key out of the URL, so the server sees no staff filter.
     */
    @GET("employees/attendance-log-table")
    Call<ResponseBody> getWeeklyAttendanceReport(@Query("access_token") String accessToken,
                                                 @Query("client_id") String clientId,
                                                 @Query("date_from") String date_from,
                                                 @Query("date_to") String date_to,
                                                 @Query("staff_id") String staff_id);


    /**
     * Reads the conversation between a sender and a receiver; sender_id comes first here, which is
     * the reverse of postMessage's argument order.
     */
    @GET("messages")
    Call<ResponseBody> getMessageList(@Query("sender_id") String sender_id,
                                      @Query("receiver_id") String receiver_id,
                                      @Query("access_token") String accessToken);

    /**
     * receiver_id is the first argument and sender_id the second, the opposite of getMessageList.
     * Both are Strings, so swapping them compiles and silently posts the message in the other
     * direction.
     */
    @FormUrlEncoded
    @POST("messages/post")
    Call<ResponseBody> postMessage(@Field("receiver_id") String receiver_id,
                                   @Field("sender_id") String sender_id,
                                   @Field("message") String message,
                                   @Field("access_token") String accessToken);


    /**
     * Fetches the review question set using only the token.
     */
    @GET("reviews/questions")
    Call<ResponseBody> getFormQuestions(@Query("access_token") String accessToken);


    /**
     * The answers travel as one review_question string, so the caller must encode the whole answer
     * set into a single value before the call. Passing null drops the key from the form.
     */
    @FormUrlEncoded
    @POST("reviews/qa")
    Call<ResponseBody> postQAForm(@Field("access_token") String access_token,
                                  @Field("task_id") String task_id,
                                  @Field("review_question") String review_question);

    /**
     * Same path and first three fields as postQAForm, plus signature_by, the signature name and
     * extension, and a remark. Choosing between the two methods only decides whether those four
     * keys appear in the body.
     */
    @FormUrlEncoded
    @POST("reviews/qa")
    Call<ResponseBody> postQAFormWithSignature(@Field("access_token") String access_token,
                                               @Field("task_id") String task_id,
                                               @Field("review_question") String review_question,
                                               @Field("signature_by") String signature_by,
                                               @Field("digital_signature_name") String digital_signature_name,
                                               @Field("digital_signature_extension") String digital_signature_extension,
                                               @Field("remark") String remark);

    /**
     * Reads one QA form by id, with both values in the query string.
     */
    @GET("reviews/qa")
    Call<ResponseBody> getQAForm(@Query("access_token") String accessToken,
                                @Query("id") String id);

    /**
     * PUT with a split request: the token goes in the query string while id and review_question
     * are form-encoded in the body. The same split is used by the other review edit methods.
     */
    @FormUrlEncoded
    @PUT("reviews/qa")
    Call<ResponseBody> editQAForm(@Query("access_token") String access_token,
                                 @Field("id") String id,
                                 @Field("review_question") String review_question);




    /**
     * Fetches the users the given id may message; the id comes before the token.
     */
    @GET("messages/accessmessage")
    Call<ResponseBody> getMessageUserList(@Query("id") String id,
                                   @Query("access_token") String accessToken);

    /**
     * Although named as a read, this form-posts only the token to employees/employee-update, the
     * same path used by updateProfilePicture and updateUserProfile. The three requests differ only
     * in which fields the body carries.
     */
    @FormUrlEncoded
    @POST("employees/employee-update")
    Call<ResponseBody> getProfile(@Field("access_token") String access_token);

    /**
     * Sends the last_name argument under the form key "las_name" exactly as written, so the server
     * must read that key. The type value travels alongside the names and date of birth.
     */
    @POST("employees/update-profile")
    @FormUrlEncoded
    Call<ResponseBody> updateProfile(@Field("access_token") String access_token,
                                     @Field("type") String type,
                                     @Field("first_name") String first_name,
                                     @Field("las_name") String last_name,
                                     @Field("dob") String dob);

    /**
     * The photo is a form string, so the image must already be encoded into text by the caller,
     * with its file extension sent separately. Form encoding then percent-escapes characters such
     * as '+', '/' and '=', which makes the body larger than the text itself.
     */
    @POST("employees/employee-update")
    @FormUrlEncoded
    Call<ResponseBody> updateProfilePicture(@Field("access_token") String access_token,
                                            @Field("photo") String photo,
                                            @Field("extension") String extension);

    /**
     * Posts the editable contact fields to the shared employee-update path. Any field passed as
     * null is omitted from the body rather than sent blank.
     */
    @POST("employees/employee-update")
    @FormUrlEncoded
    Call<ResponseBody> updateUserProfile(@Field("access_token") String access_token,
                                         @Field("first_name") String first_name,
                                         @Field("middle_name") String middle_name,
                                         @Field("last_name") String last_name,
                                         @Field("email_address") String email_address,
                                         @Field("mobile") String mobile,
                                         @Field("phone") String phone);

    /**
     * Form-posts only the token to fetch the employee list.
     */
    @POST("employees/get-employee-list")
    @FormUrlEncoded
    Call<ResponseBody> getEmployeeList(@Field("access_token") String access_token);


    /**
     * Lists office tasks for one date and category, all in the query string.
     */
    @GET("office-tasks/list")
    Call<ResponseBody> getOfficeTaskList(@Query("access_token") String access_token,
                                         @Query("date") String date,
                                         @Query("category") String category);

    /**
     * Fetches today's office tasks for the dashboard with just the token.
     */
    @GET("office-tasks/today-tasks")
    Call<ResponseBody> getDashboardExtraTask(@Query("access_token") String access_token);

    /**
     * Creates an office-task forecast window from forecast_in to forecast_out in the given
     * category; the returned body is raw and left to the caller to parse.
     */
    @POST("office-tasks/create-forecast")
    @FormUrlEncoded
    Call<ResponseBody> createOfficeTask(@Field("access_token") String access_token,
                                        @Field("forecast_in") String forecast_in,
                                        @Field("forecast_out") String forecast_out,
                                        @Field("category") String category);


    /**
     * Category is the first argument here, ahead of the token, and nine form fields create a task
     * under an existing forecast_id. Because every argument is a String, this order must be
     * followed exactly.
     */
    @POST("office-tasks/create-task")
    @FormUrlEncoded
    Call<ResponseBody> createOfficeTaskUnderForecast(@Field("category") String category,
                                          @Field("access_token") String access_token,
                                          @Field("forecast_id") String forecast_id,
                                          @Field("client_id") String client_id,
                                          @Field("date") String date,
                                          @Field("appointment_time") String appointment_time,
                                          @Field("task") String task,
                                          @Field("comment") String comment,
                                          @Field("estimated_time") String estimated_time);

    /**
     * GET on office-tasks/reply reads the replies for one task and category; postOfficeTaskReply
     * posts to the same path with POST.
     */
    @GET("office-tasks/reply")
    Call<ResponseBody> getOfficeTaskReply(@Query("access_token") String access_token,
                                          @Query("task_id") String task_id,
                                          @Query("category") String category);


    /**
     * Adds a reply message to a task; the category comes before task_id in the arguments, which is
     * the reverse of the GET's order.
     */
    @FormUrlEncoded
    @POST("office-tasks/reply")
    Call<ResponseBody> postOfficeTaskReply(@Field("access_token") String access_token,
                                           @Field("category") String category,
                                           @Field("task_id") String task_id,
                                           @Field("message") String message
                                           );


    /**
     * Signs a task in or out; the type field carries which of the two it is, with the task id next
     * to it.
     */
    @FormUrlEncoded
    @POST("office-tasks/sign-in-out")
    Call<ResponseBody> officeTaskInOut(@Field("access_token") String access_token,
                                       @Field("task_id") String task_id,
                                       @Field("type") String type);

    /**
     * Replaces one task's appointment_time with a form POST.
     */
    @POST("office-tasks/update-appointment")
    @FormUrlEncoded
    Call<ResponseBody> updateAppointmentTime(@Field("access_token") String access_token,
                                             @Field("task_id") String task_id,
                                             @Field("appointment_time") String appointment_time);

    /**
     * Updates a forecast's in and out times, identified by forecast_id.
     */
    @POST("office-tasks/update-forecast")
    @FormUrlEncoded
    Call<ResponseBody> updateOfficeTask(@Field("access_token") String access_token,
                                        @Field("forecast_id") String forecast_id,
                                        @Field("forecast_in") String forecast_in,
                                        @Field("forecast_out") String forecast_out);

    /**
     * Deletion is a form POST to a delete path rather than an HTTP DELETE, so the token and
     * forecast_id travel in the body.
     */
    @POST("office-tasks/delete-forecast")
    @FormUrlEncoded
    Call<ResponseBody> deleteOfficeTask(@Field("access_token") String access_token,
                                        @Field("forecast_id") String forecast_id);


    /**
     * Checks an extra task in or out by id; the type field selects which.
     */
    @FormUrlEncoded
    @POST("extra-tasks/check-in-out")
    Call<ResponseBody> extraTaskInOut(@Field("access_token") String access_token,
                                      @Field("id") String id,
                                      @Field("type") String type);


    /**
     * Records mileage and a vehicle registration against an office task as form fields.
     */
    @FormUrlEncoded
    @POST("office-tasks/vehicle-detail")
    Call<ResponseBody> addMileage(@Field("access_token") String access_token,
                                  @Field("task_id") String task_id,
                                  @Field("mileage") String mileage,
                                  @Field("reg_number") String reg_number);


    /**
     * Lists QA items for a client, sent to reviews/qa-items (plural). The client id is the first
     * argument.
     */
    @GET("reviews/qa-items")
    Call<ResponseBody> getQAItemsList(@Query("client_id") String clientId,
                                          @Query("access_token") String access_token);

    /**
     * Sent to reviews/qa-item (singular) with an extra type filter; the two paths differ by one
     * letter, so the correct method must be chosen.
     */
    @GET("reviews/qa-item")
    Call<ResponseBody> getQATypeItemsList(@Query("client_id") String clientId,
                                          @Query("access_token") String access_token,
                                          @Query("type") String type);


    /**
     * Form-posts the token to staffds/staff-detail; this is a separate endpoint from getProfile's
     * employee-update path.
     */
    @POST("staffds/staff-detail")
    @FormUrlEncoded
    Call<ResponseBody> getUserProfile(@Field("access_token") String access_token);

    /**
     * Reads inventory for one client via query parameters.
     */
    @GET("inventories/inv")
    Call<ResponseBody> getInventory(@Query("access_token") String access_token,
                                             @Query("client_id") String client_id);


    /**
     * Same query shape as getInventory but targets the chargeable-item list.
     */
    @GET("inventories/chargeableitem")
    Call<ResponseBody> getChargeableInventory(@Query("access_token") String access_token,
                                    @Query("client_id") String client_id);

    /**
     * staff_id comes before client_id in this signature, while getInventoryDetails takes client_id
     * first. Since both are Strings, copying arguments between the two calls can swap them without
     * a compile error.
     */
    @POST("inventories/ordersummary")
    @FormUrlEncoded
    Call<ResponseBody> getInventoryList(@Field("access_token") String access_token,
                                        @Field("staff_id") String staff_id,
                                        @Field("client_id") String client_id);


    /**
     * Needs order_summary_id on top of client and staff ids to fetch one order's lines. Note
     * client_id is the second argument here.
     */
    @POST("inventories/orderlist")
    @FormUrlEncoded
    Call<ResponseBody> getInventoryDetails(@Field("access_token") String access_token,
                                        @Field("client_id") String client_id,
                                        @Field("staff_id") String staff_id,
                                           @Field("order_summary_id") String order_summary_id);


    /**
     * The record id is the first argument, ahead of the token, followed by ten order fields.
     * Keeping this exact order matters because all eleven are Strings.
     */
    @POST("inventories/orderedit")
    @FormUrlEncoded
    Call<ResponseBody> editInventory(@Field("id") String id,@Field("access_token") String access_token,
                                       @Field("client_id") String client_id,
                                       @Field("staff_id") String staff_id,
                                     @Field("vendor_id") String vendor_id,
                                     @Field("item_id") String item_id,
                                     @Field("unit_id") String unit_id,
                                     @Field("quantity") String quantity,
                                     @Field("detail") String detail,
                                     @Field("request_date") String request_date,
                                     @Field("delivery_date") String delivery_date);

    /**
     * Removes an order line by form POST, with the id first and the token second.
     */
    @POST("inventories/orderdelete")
    @FormUrlEncoded
    Call<ResponseBody> deleteInventory(@Field("id") String id,@Field("access_token") String access_token);


    /**
     * Not form-encoded: the token goes in the query string and the String body is written by
     * whichever converter the Retrofit instance registers, so the bytes on the wire depend on that
     * converter rather than on this method.
     */
    @POST("inventories/received")
    Call<ResponseBody> postInventoryReceived(@Query("access_token") String access_token,@Body String body);

    @POST("")
    Call<ResponseBody> addInventory(@Url String url, @Body String body);


    /**
     * Same five query keys as getWeeklyAttendanceReport but aimed at attendances/report; leaving
     * staff_id null drops that filter from the URL.
     */
    @GET("attendances/report")
    Call<ResponseBody> getAttendanceReport(@Query("access_token") String accessToken,
                                                    @Query("client_id") String client_id,
                                                    @Query("date_from") String date_from,
                                                    @Query("date_to") String date_to,
                                                    @Query("staff_id") String staff_id);


    /**
     * Reads client feedback for a date range with token, client and range as query parameters.
     */
    @GET("hrs/client-feedback")
    Call<ResponseBody> getClientFeedback(@Query("access_token") String accessToken,
                                         @Query("client_id") String client_id,
                                         @Query("date_from") String date_from,
                                         @Query("date_to") String date_to);


    /**
     * Same query shape as getClientFeedback, sent to the variation timesheet path.
     */
    @GET("hrs/variation-timesheet")
    Call<ResponseBody> getVariationTimeSheet(@Query("access_token") String accessToken,
                                             @Query("client_id") String client_id,
                                             @Query("date_from") String date_from,
                                             @Query("date_to") String date_to);


    /**
     * Overloaded by argument count. With token and client_id it issues a GET to
     * attendances/attstatus, while the one-argument form further down form-posts to
     * attendances/check-in-status, so dropping an argument switches the endpoint.
     */
    @GET("attendances/attstatus")
    Call<ResponseBody> getAttendanceStatus(@Query("access_token") String accessToken,
                                                @Query("client_id") String client_id);

    /**
     * Reads one attendance detail using both a user_id and a staff_id plus the date.
     */
    @GET("attendances/attendance")
    Call<ResponseBody> getAttendanceReportDetail(@Query("access_token") String accessToken,
                                                 @Query("user_id") String user_id,
                                                 @Query("date") String date,
                                                 @Query("staff_id") String staff_id);

    /**
     * GET on clients/details, which is distinct from the POST-based getClientList at
     * clients/client-details.
     */
    @GET("clients/details")
    Call<ResponseBody> getClientDetail(@Query("access_token") String accessToken,
                                        @Query("client_id") String client_id);


    /**
     * Same dynamic-URL pattern as addInventory. The first argument is the request URL, so any
     * token has to be embedded in that URL by the caller. The EmployeeAttendance object is
     * serialised by the converter registered on the Retrofit instance.
     */
    @POST("")
    Call<ResponseBody> checkOutReview(@Url String url,
                                      @Body EmployeeAttendance employeeAttendance);


    /**
     * Form-encoded alternative to checkOutReview: it goes to a fixed path with the token in the
     * body, and the second date argument is sent under the key "datetime".
     */
    @POST("attendances/checkoutreview")
    @FormUrlEncoded
    Call<ResponseBody> checkOutReviewBeSelf(@Field("access_token") String access_token,
                                            @Field("client_id") String client_id,
                                            @Field("req_date") String date_req,
                                            @Field("datetime") String date_time);

    /**
     * Singular name, GET, token only. getRemainingLeaves (plural) form-posts to
     * leaves/remaining-leaves with a client_id, so the two names point to different endpoints.
     */
    @GET("clients/client-employee-leave")
    Call<ResponseBody> getRemainingLeave(@Query("access_token") String access_token);


    /**
     * Leave history is read through a form POST carrying the token and client id.
     */
    @POST("leaves/leave-details")
    @FormUrlEncoded
    Call<ResponseBody> getLeaveHistory(@Field("access_token") String access_token,
                                       @Field("client_id") String client_id);


    /**
     * Lists available leave types using only the token.
     */
    @GET("leaves/leave-type")
    Call<ResponseBody> getLeaveType(@Query("access_token") String accessToken);

    /**
     * Submits a leave request; leave_type and description follow the client id and the date range
     * in that order.
     */
    @POST("leaves/leave-request")
    @FormUrlEncoded
    Call<ResponseBody> postLeaveRequest(@Field("access_token") String accessToken,
                                        @Field("client_id") String clientId,
                                        @Field("date_from") String date_from,
                                        @Field("date_to") String date_to,
                                        @Field("leave_type") String leave_type,
                                        @Field("description") String description);

    /**
     * PUT whose values all travel in the query string, including the token, the leave id and the
     * new range; the request carries no form fields. deleteLeaveRequest shares this path.
     */
    @PUT("leaves/change-leave-request")
    Call<ResponseBody> updateLeaveRequest(@Query("access_token") String accessToken,
                                        @Query("id") String id,
                                        @Query("date_from") String date_from,
                                        @Query("date_to") String date_to);

    /**
     * The only HTTP DELETE here, on the same path as the update, and the id in the query selects
     * the request to remove.
     */
    @DELETE("leaves/change-leave-request")
    Call<ResponseBody> deleteLeaveRequest(@Query("access_token") String accessToken,
                                        @Query("id") String id);



    /**
     * The second argument is sent under the key staff_id. verifyTermsConditions posts to this path
     * plus /post.
     */
    @GET("termsconditons")
    Call<ResponseBody> termsAndConditions(@Query("access_token") String accessToken,
                                          @Query("staff_id") String id);


    /**
     * Plural counterpart of getRemainingLeave: a form POST with a client id rather than a
     * token-only GET.
     */
    @POST("leaves/remaining-leaves")
    @FormUrlEncoded
    Call<ResponseBody> getRemainingLeaves(@Field("access_token") String accessToken,
                                          @Field("client_id") String clientId);


    /**
     * The second argument is sent under the form key "id" along with the date, not under
     * client_id.
     */
    @POST("attendances/my-attendance")
    @FormUrlEncoded
    Call<ResponseBody> getEmployeeAttendance(@Field("access_token") String accessToken,
                                             @Field("id") String clientId,
                                             @Field("date") String date);


    /**
     * Fetches the caller's attendance detail for a date range by form POST.
     */
    @POST("attendances/attendance-report-detail")
    @FormUrlEncoded
    Call<ResponseBody> getEmployeeAttendanceDetail(@Field("access_token") String accessToken,
                                                   @Field("date_from") String date_from,
                                                   @Field("date_to") String date_to);


    /**
     * Shares its path with getEmployeeAttendanceCorrection; this form sends no staff_id, so the
     * body holds only the token and the client.
     */
    @POST("attendances/employee-attendance-detail")
    @FormUrlEncoded
    Call<ResponseBody> getAdminEmployeeAttendance(@Field("access_token") String accessToken,
                                                  @Field("client_id") String client_id);


    /**
     * Same path as getAdminEmployeeAttendance with a staff_id added to narrow the result.
     */
    @POST("attendances/employee-attendance-detail")
    @FormUrlEncoded
    Call<ResponseBody> getEmployeeAttendanceCorrection(@Field("access_token") String accessToken,
                                                       @Field("client_id") String client_id,
                                                       @Field("staff_id") String staff_id);


    /**
     * All four check-in methods post to attendances/employee-checkin. This one sends out_time and
     * out_message, and type travels with them.
     */
    @POST("attendances/employee-checkin")
    @FormUrlEncoded
    Call<ResponseBody> attendanceRequestOutTime(@Field("access_token") String accessToken,
                                                @Field("type") String type,
                                                @Field("out_time") String out_time,
                                                @Field("client_id") String client_id,
                                                @Field("employee_id") String employee_id,
                                                @Field("out_message") String out_message);


    /**
     * The in-time counterpart: same path and argument order, but the keys are in_time and
     * in_message.
     */
    @POST("attendances/employee-checkin")
    @FormUrlEncoded
    Call<ResponseBody> attendanceRequestInTime(@Field("access_token") String accessToken,
                                               @Field("type") String type,
                                               @Field("in_time") String in_time,
                                               @Field("client_id") String client_id,
                                               @Field("employee_id") String employee_id,
                                               @Field("in_message") String in_message);


    /**
     * Adds att_id to the out-time request, so the body points at an existing attendance record.
     */
    @POST("attendances/employee-checkin")
    @FormUrlEncoded
    Call<ResponseBody> attendanceCorrectionOutTime(@Field("access_token") String accessToken,
                                                   @Field("type") String type,
                                                   @Field("out_time") String out_time,
                                                   @Field("client_id") String client_id,
                                                   @Field("employee_id") String employee_id,
                                                   @Field("out_message") String out_message,
                                                   @Field("att_id") String att_id);


    /**
     * In-time variant carrying att_id, otherwise the same as attendanceRequestInTime.
     */
    @POST("attendances/employee-checkin")
    @FormUrlEncoded
    Call<ResponseBody> attendanceCorrectionInTime(@Field("access_token") String accessToken,
                                                  @Field("type") String type,
                                                  @Field("in_time") String in_time,
                                                  @Field("client_id") String client_id,
                                                  @Field("employee_id") String employee_id,
                                                  @Field("in_message") String in_message,
                                                  @Field("att_id") String att_id);

    /**
     * client_id is the first argument here, ahead of the token, followed by the date.
     */
    @GET("attendances/attendance-total-by-client")
    Call<ResponseBody> getClientWiseTotalAttendanceList(@Query("client_id") String client_id,
                                                        @Query("access_token") String access_token,
                                                        @Query("date") String date);

    /**
     * Same path as the two-argument getAttendanceStatus, with shift_id added to the query string.
     */
    @GET("attendances/attstatus")
    Call<ResponseBody> getShiftWiseAttendanceStatus(@Query("access_token") String accessToken,
                                                @Query("client_id") String client_id,
                                                @Query("shift_id") String shift_id);


    /**
     * Lists employees for attendance marking for one client by form POST.
     */
    @POST("attendances/get-employee-list-attendance")
    @FormUrlEncoded
    Call<ResponseBody> getEmployeeAttendanceList(@Field("access_token") String accessToken,
                                                 @Field("client_id") String client_id);

    /**
     * Reads a timesheet for a date range; id is the last field.
     */
    @POST("employees/timesheet")
    @FormUrlEncoded
    Call<ResponseBody> timeSheet(@Field("access_token") String accessToken,
                                 @Field("date_from") String date_from,
                                 @Field("date_to") String date_to,
                                 @Field("id") String id);


    /**
     * One-argument overload of getAttendanceStatus: a form POST to a different path than the
     * two-argument GET.
     */
    @POST("attendances/check-in-status")
    @FormUrlEncoded
    Call<ResponseBody> getAttendanceStatus(@Field("access_token") String accessToken);

    /**
     * PUT on the same path that login uses with POST. It sends the current password and
     * newpassword in the form body and no access token.
     */
    @FormUrlEncoded
    @PUT("users/login")
    Call<ResponseBody> changePassword(@Field("username") String username,
                                          @Field("password") String password,
                                          @Field("newpassword") String newpassword);



    /**
     * Posts to attendances/check-in with the token, client, type, user and shift fields.
     */
    @POST("attendances/check-in")
    @FormUrlEncoded
    Call<ResponseBody> markAttendance(@Field("access_token") String accessToken,
                                      @Field("client_id") String clientId,
                                      @Field("type") String type,
                                      @Field("user_id") String userId,
                                      @Field("shift_id") String shift_id);



    /**
     * Identical path, annotations and fields to markAttendance, so both methods build the same
     * request; only the caller's choice of name differs.
     */
    @POST("attendances/check-in")
    @FormUrlEncoded
    Call<ResponseBody> markAttendanceBySuperVisor(@Field("access_token") String accessToken,
                                      @Field("client_id") String clientId,
                                      @Field("type") String type,
                                      @Field("user_id") String userId,
                                      @Field("shift_id") String shift_id);



    /**
     * Lists a client's employees by form POST.
     */
    @POST("clients/employee-list")
    @FormUrlEncoded
    Call<ResponseBody> getClientEmployeeList(@Field("access_token") String accessToken,
                                     @Field("client_id") String clientId);

    /**
     * Form-posts the token to clients/client-details, a different endpoint from the GET at
     * clients/details.
     */
    @POST("clients/client-details")
    @FormUrlEncoded
    Call<ResponseBody> getClientList(@Field("access_token") String accessToken);

    /**
     * Fetches staff names for one client by form POST.
     */
    @POST("staffds/staff-name")
    @FormUrlEncoded
    Call<ResponseBody> getEmployeeName(@Field("access_token") String accessToken,
                                       @Field("client_id") String clientId);

    /**
     * The Java parameter is clientId, but the query key is client_id.
     */
    @GET("staffds/client-employee-shift")
    Call<ResponseBody> getShiftDetails(@Query("access_token") String accessToken,
                                       @Query("client_id") String clientId);

    /**
     * Adds staff_id to the shift lookup and uses the staffds/client-shifts-staff path.
     */
    @GET("staffds/client-shifts-staff")
    Call<ResponseBody> getSupervisorShiftDetails(@Query("access_token") String accessToken,
                                       @Query("client_id") String client_id,
                                       @Query("staff_id") String staff_id);


    /**
     * The hour value is sent as a string, so the caller decides its format.
     */
    @POST("attendances/employee-attendance-by-supervisor")
    @FormUrlEncoded
    Call<ResponseBody> postWorkHour(@Field("access_token") String access_token,
                                      @Field("user_id") String user_id,
                                      @Field("client_id") String client_id,
                                      @Field("shift_id") String shift_id,
                                      @Field("hour") String hour);


    /**
     * task_id comes first and the token last; actual_in carries the time text.
     */
    @POST("tasks/in")
    @FormUrlEncoded
    Call<ResponseBody> postActualIn(@Field("task_id") String task_id,@Field("actual_in") String actual_in,@Field("access_token") String access_token);


    /**
     * Same order as postActualIn with remarks inserted before the token.
     */
    @POST("tasks/out")
    @FormUrlEncoded
    Call<ResponseBody> postActualOut(@Field("task_id") String task_id,
                                     @Field("actual_out") String actual_out,
                                     @Field("remarks") String remarks,
                                     @Field("access_token") String access_token);


    @Multipart
    @POST("termsconditons/post")
    Call<ResponseBody> verifyTermsConditions(@Part("access_token") RequestBody access_token,@Part("staff_id") RequestBody staff_id, @Part MultipartBody.Part file);



    /**
     * task_id is the first argument and the token second; the CSR answers are one review_question
     * string next to six free-text fields.
     */
    @FormUrlEncoded
    @POST("reviews/csr")
    Call<ResponseBody> postCSRForm(@Field("task_id") String task_id,
                                  @Field("access_token") String accessToken,
                                  @Field("review_question") String review_question,
                                  @Field("report_month") String report_month,
                                  @Field("customer_contact") String customer_contact,
                                  @Field("customer_position") String customer_position,
                                  @Field("customer_comment") String customer_comment,
                                  @Field("manager_comment") String manager_comment,
                                  @Field("supervisor_action") String supervisor_action
                                  );


    /**
     * Same path and nine leading fields as postCSRForm, plus the four signature and remark keys.
     */
    @FormUrlEncoded
    @POST("reviews/csr")
    Call<ResponseBody> postCSRFormWithSignature(@Field("task_id") String task_id,
                                        @Field("access_token") String accessToken,
                                        @Field("review_question") String review_question,
                                        @Field("report_month") String report_month,
                                        @Field("customer_contact") String customer_contact,
                                        @Field("customer_position") String customer_position,
                                        @Field("customer_comment") String customer_comment,
                                        @Field("manager_comment") String manager_comment,
                                        @Field("supervisor_action") String supervisor_action,
                                        @Field("signature_by") String signature_by,
                                        @Field("digital_signature_name") String digital_signature_name,
                                        @Field("digital_signature_extension") String digital_signature_extension,
                                        @Field("remark") String remark
    );


    /**
     * Reads one CSR form by id, with both values in the query string.
     */
    @GET("reviews/csr")
    Call<ResponseBody> getCSRForm(@Query("access_token") String accessToken,
                                               @Query("id") String id);


    /**
     * Token in the query string, the rest in the body. Here customer_contact comes before
     * report_month and the comment fields are in a different order than in postCSRForm, so
     * arguments cannot be copied across positionally.
     */
    @FormUrlEncoded
    @PUT("reviews/csr")
    Call<ResponseBody> editCSRForm(@Query("access_token") String accessToken,
                                  @Field("id") String id,
                                  @Field("review_question") String review_question,
                                  @Field("customer_contact") String customer_contact,
                                  @Field("report_month") String report_month,
                                  @Field("customer_position") String customer_position,
                                  @Field("supervisor_action") String supervisor_action,
                                  @Field("manager_comment") String manager_comment,
                                  @Field("customer_comment") String customer_comment
    );



    /**
     * Sends six item comment and action pairs, the visit fields, and both director and client
     * signature name and extension fields, twenty-one in total.
     */
    @FormUrlEncoded
    @POST("reviews/dv")
    Call<ResponseBody> postDVForm(@Field("access_token") String access_token,
                                   @Field("task_id") String task_id,
                                   @Field("itemone_comment") String itemone_comment,
                                   @Field("itemone_action") String itemone_action,
                                   @Field("itemtwo_comment") String itemtwo_comment,
                                   @Field("itemtwo_action") String itemtwo_action,
                                   @Field("itemthree_comment") String itemthree_comment,
                                   @Field("itemthree_action") String itemthree_action,
                                   @Field("itemfour_comment") String itemfour_comment,
                                   @Field("itemfour_action") String itemfour_action,
                                   @Field("itemfive_comment") String itemfive_comment,
                                   @Field("itemfive_action") String itemfive_action,
                                   @Field("itemsix_comment") String itemsix_comment,
                                   @Field("itemsix_action") String itemsix_action,
                                   @Field("next_visit_date") String next_visit_date,
                                   @Field("grading") String grading,
                                   @Field("comments") String comments,
                                   @Field("director_signature_name") String director_signature_name,
                                   @Field("director_signature_extension") String director_signature_extension,
                                   @Field("client_signature_name") String client_signature_name,
                                   @Field("client_signature_extension") String client_signature_extension
                                   );

    /**
     * Despite its name, this sends the same seventeen fields as postDVForm minus all four
     * signature fields, so no signature data travels in this request.
     */
    @FormUrlEncoded
    @POST("reviews/dv")
    Call<ResponseBody> postDVWithSignatureForm(@Field("access_token") String access_token,
                                    @Field("task_id") String task_id,
                                    @Field("itemone_comment") String itemone_comment,
                                    @Field("itemone_action") String itemone_action,
                                    @Field("itemtwo_comment") String itemtwo_comment,
                                    @Field("itemtwo_action") String itemtwo_action,
                                    @Field("itemthree_comment") String itemthree_comment,
                                    @Field("itemthree_action") String itemthree_action,
                                    @Field("itemfour_comment") String itemfour_comment,
                                    @Field("itemfour_action") String itemfour_action,
                                    @Field("itemfive_comment") String itemfive_comment,
                                    @Field("itemfive_action") String itemfive_action,
                                    @Field("itemsix_comment") String itemsix_comment,
                                    @Field("itemsix_action") String itemsix_action,
                                    @Field("next_visit_date") String next_visit_date,
                                    @Field("grading") String grading,
                                    @Field("comments") String comments);


    /**
     * Reads one DV record by id.
     */
    @GET("reviews/dv")
    Call<ResponseBody> getDVList(@Query("access_token") String accessToken,
                                  @Query("id") String id);


    /**
     * Replaces the seventeen DV content fields for the given id, with the token in the query
     * string; signature fields cannot be changed through this method.
     */
    @FormUrlEncoded
    @PUT("reviews/dv")
    Call<ResponseBody> editDVForm(@Query("access_token") String access_token,
                                  @Field("id") String id,
                                  @Field("itemone_comment") String itemone_comment,
                                  @Field("itemone_action") String itemone_action,
                                  @Field("itemtwo_comment") String itemtwo_comment,
                                  @Field("itemtwo_action") String itemtwo_action,
                                  @Field("itemthree_comment") String itemthree_comment,
                                  @Field("itemthree_action") String itemthree_action,
                                  @Field("itemfour_comment") String itemfour_comment,
                                  @Field("itemfour_action") String itemfour_action,
                                  @Field("itemfive_comment") String itemfive_comment,
                                  @Field("itemfive_action") String itemfive_action,
                                  @Field("itemsix_comment") String itemsix_comment,
                                  @Field("itemsix_action") String itemsix_action,
                                  @Field("next_visit_date") String next_visit_date,
                                  @Field("grading") String grading,
                                  @Field("comments") String comments
    );


    /**
     * Sends sixteen visit report fields, most of them short answers, to reviews/mr.
     */
    @FormUrlEncoded
    @POST("reviews/mr")
    Call<ResponseBody> postMRForm(@Field("access_token") String access_token,
                                  @Field("task_id") String task_id,
                                  @Field("reason_for_visit") String reason_for_visit,
                                  @Field("meet_client") String meet_client,
                                  @Field("qa_done") String qa_done,
                                  @Field("meet_staff") String meet_staff,
                                  @Field("have_id_badge") String have_id_badge,
                                  @Field("csr_done") String csr_done,
                                  @Field("wear_correct_uniform") String wear_correct_uniform,
                                  @Field("fully_staffed") String fully_staffed,
                                  @Field("who_meet") String who_meet,
                                  @Field("badge_detail") String badge_detail,
                                  @Field("review_question") String review_question,
                                  @Field("point_to_deal") String point_to_deal,
                                  @Field("comments") String comments,
                                  @Field("next_visit_date") String next_visit_date
    );

    /**
     * Same sixteen fields as postMRForm, followed by the four signature and remark keys.
     */
    @FormUrlEncoded
    @POST("reviews/mr")
    Call<ResponseBody> postMRFormWithSignature(@Field("access_token") String access_token,
                                  @Field("task_id") String task_id,
                                  @Field("reason_for_visit") String reason_for_visit,
                                  @Field("meet_client") String meet_client,
                                  @Field("qa_done") String qa_done,
                                  @Field("meet_staff") String meet_staff,
                                  @Field("have_id_badge") String have_id_badge,
                                  @Field("csr_done") String csr_done,
                                  @Field("wear_correct_uniform") String wear_correct_uniform,
                                  @Field("fully_staffed") String fully_staffed,
                                  @Field("who_meet") String who_meet,
                                  @Field("badge_detail") String badge_detail,
                                  @Field("review_question") String review_question,
                                  @Field("point_to_deal") String point_to_deal,
                                  @Field("comments") String comments,
                                  @Field("next_visit_date") String next_visit_date,
                                  @Field("signature_by") String signature_by,
                                  @Field("digital_signature_name") String digital_signature_name,
                                  @Field("digital_signature_extension") String digital_signature_extension,
                                  @Field("remark") String remark
    );

    /**
     * Four-argument overload posting to reviews/or against a task id.
     */
    @FormUrlEncoded
    @POST("reviews/or")
    Call<ResponseBody> postORForm(@Field("access_token") String access_token,
                                  @Field("task_id") String task_id,
                                  @Field("subject") String subject,
                                  @Field("detail") String detail);

    /**
     * Seven-argument overload with the same name that posts to reviews/create-or, keyed by visit,
     * client and manager ids and the visit date. Argument count alone picks which endpoint is
     * called.
     */
    @FormUrlEncoded
    @POST("reviews/create-or")
    Call<ResponseBody> postORForm(@Field("visit_id") String visit_id,
                                  @Field("access_token") String access_token,
                                  @Field("client_id") String client_id,
                                  @Field("manager_id") String manager_id,
                                  @Field("date_of_visit") String date_of_visit,
                                  @Field("subject") String subject,
                                  @Field("detail") String detail
    );

    /**
     * Task-based OR submission plus the four signature and remark fields.
     */
    @FormUrlEncoded
    @POST("reviews/or")
    Call<ResponseBody> postORFormWithSignature(@Field("access_token") String access_token,
                                  @Field("task_id") String task_id,
                                  @Field("subject") String subject,
                                  @Field("detail") String detail,
                                  @Field("signature_by") String signature_by,
                                  @Field("digital_signature_name") String digital_signature_name,
                                  @Field("digital_signature_extension") String digital_signature_extension,
                                  @Field("remark") String remark);


    /**
     * Reads one OR record by id.
     */
    @GET("reviews/or")
    Call<ResponseBody> getORList(@Query("access_token") String accessToken,
                                 @Query("id") String id);


    /**
     * Edits only the subject and detail of an OR record, with the token in the query string.
     */
    @FormUrlEncoded
    @PUT("reviews/or")
    Call<ResponseBody> editORForm(@Query("access_token") String access_token,
                                 @Field("id") String id,
                                 @Field("subject") String subject,
                                 @Field("detail") String detail);


    /**
     * Reads one MR record by id.
     */
    @GET("reviews/mr")
    Call<ResponseBody> getMRForm(@Query("access_token") String accessToken,
                                 @Query("id") String id);


    /**
     * Carries eleven of the MR fields. who_meet, badge_detail, point_to_deal and comments are not
     * part of this request, so an edit cannot change them.
     */
    @FormUrlEncoded
    @PUT("reviews/mr")
    Call<ResponseBody> editMRForm(@Query("access_token") String access_token,
                                  @Field("id") String id,
                                  @Field("reason_for_visit") String reason_for_visit,
                                  @Field("meet_client") String meet_client,
                                  @Field("qa_done") String qa_done,
                                  @Field("meet_staff") String meet_staff,
                                  @Field("have_id_badge") String have_id_badge,
                                  @Field("csr_done") String csr_done,
                                  @Field("wear_correct_uniform") String wear_correct_uniform,
                                  @Field("fully_staffed") String fully_staffed,
                                  @Field("review_question") String review_question,
                                  @Field("next_visit_date") String next_visit_date
    );


    /**
     * The tasks travel as one task_array form value, so the caller must serialise the whole list
     * into a single string before the call.
     */
    @FormUrlEncoded
    @POST("tasks/create-extra-task")
    Call<ResponseBody> createExtraTask(@Field("access_token") String access_token,
                                       @Field("client_id") String client_id,
                                       @Field("manager_id") String manager_id,
                                       @Field("task_array") String task_array);


    /**
     * Current week's extra tasks, with the token only.
     */
    @GET("extra-tasks/current-week")
    Call<ResponseBody> getExtraTask(@Query("access_token") String accessToken);

    /**
     * Extra tasks for a single date.
     */
    @GET("extra-tasks/daily")
    Call<ResponseBody> getExtraTaskDaily(@Query("access_token") String accessToken,
                                         @Query("date") String date);


    /**
     * Lists extra tasks for one client, with the Java parameter clientId sent as client_id.
     */
    @GET("extra-tasks/list")
    Call<ResponseBody> getExtraTaskLists(@Query("access_token") String accessToken,
                                         @Query("client_id") String clientId);


    /**
     * Narrows extra-task detail by client, type, year and month, all in the query string.
     */
    @GET("extra-tasks/detail")
    Call<ResponseBody> getExtraTaskDetail(@Query("access_token") String accessToken,
                                          @Query("client_id") String client_id,
                                          @Query("type") String type,
                                          @Query("year") String year,
                                          @Query("month") String month);


    /**
     * Issue logs use the range keys startFrom and endTo, unlike the date_from and date_to keys
     * elsewhere.
     */
    @GET("office-tasks/issuelog-list")
    Call<ResponseBody> getIssueLogs(@Query("access_token") String accessToken,
                                     @Query("startFrom") String startFrom,
                                     @Query("endTo") String endTo);


    /**
     * Creates an issue with deadline, status, reminder and days fields; any of them passed as null
     * is omitted from the body.
     */
    @POST("office-tasks/create-issuelog")
    @FormUrlEncoded
    Call<ResponseBody> createIssueLog(@Field("access_token") String access_token,
                                        @Field("client_id") String client_id,
                                        @Field("issue") String issue,
                                        @Field("comments") String comments,
                                        @Field("deadline") String deadline,
                                        @Field("status") String status,
                                       @Field("reminder") String reminder,
                                      @Field("days") String days);

    /**
     * issue_id is the first argument, ahead of the token; otherwise the fields match
     * createIssueLog in the same order.
     */
    @POST("office-tasks/update-issuelog")
    @FormUrlEncoded
    Call<ResponseBody> editIssueLog(@Field("issue_id") String issue_id,
                                    @Field("access_token") String access_token,
                                        @Field("client_id") String client_id,
                                        @Field("issue") String issue,
                                        @Field("comments") String comments,
                                        @Field("deadline") String deadline,
                                        @Field("status") String status,
                                    @Field("reminder") String reminder,
                                    @Field("days") String days);


    /**
     * Adds a status update with a date and comments to an existing issue.
     */
    @POST("office-tasks/create-response")
    @FormUrlEncoded
    Call<ResponseBody> createResponse(@Field("access_token") String access_token,
                                      @Field("issue_id") String issue_id,
                                      @Field("status") String status,
                                      @Field("date") String date,
                                      @Field("comments") String comments);


    /**
     * A POST with no form body: both the token and issue_id travel in the query string.
     */
    @POST("office-tasks/delete-issuelog")
    Call<ResponseBody> deleteIssueLog(@Query("access_token") String accessToken,
                                     @Query("issue_id") String issue_id);
}
