/*
 * Looks up a vehicle's registration details on a web form by registration number and returns them
 * in a list whose slot 0 is a status message. fetchVehicleInfo splits the number, GETs the form
 * page for its cookies, JSF view state and submit button id, then POSTs a partial AJAX request and
 * reads fixed table cells into a Vehicle. The calls block, so callers run it off the main thread,
 * and showToast posts to the main looper for that reason. Failures retry recursively up to three
 * times, counted in the shared static retryCount, which is reset when a call returns normally.
 */
package com.dalvinor.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalvinor.vehicle_information.StartActivity;

import app.model.Vehicle;
import app.data.remote.Endpoints;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Element;

public class VehicleRecordApi {
    /**
     * Shared by every call and thread; it counts the recursive retries of the current lookup.
     */
    public static int retryCount;

    /**
     * Two word characters, two more, any non-digits, then 1 to 4 digits, and matches() requires
     * the whole string: "AB12CD1234" gives AB, 12, CD, 1234.
     */
    public static boolean isValidRegNumber(String regNumber) {
        Matcher matcher = Pattern.compile("(\\w{2})(\\w{2})(\\D*?)(\\d{1,4})").matcher(regNumber);
        return matcher.matches();
    }

    public static ArrayList fetchVehicleInfo(String regNumber, Context context) {
        // Slot 0 holds the status, "" on success, and a found Vehicle is appended at index 1.
        ArrayList vehicleInfo = new ArrayList(10);
        vehicleInfo.add("");
        Pattern pattern = Pattern.compile("(\\w{2})(\\w{2})(\\D*?)(\\d{1,4})");
        Matcher matcher = pattern.matcher(regNumber);
        String hyphenated = "";
        if (matcher.matches()) {
            // Puts a hyphen before the trailing digits, so "AB12CD1234" becomes "AB12CD-1234" and
            // the split gives "AB12CD" and "1234". Callers are expected to pass a number that
            // satisfies isValidRegNumber.
            hyphenated = matcher.replaceFirst("$1$2$3-$4");
        }
        String[] parts = hyphenated.split("-");
        String regNoFirst = parts[0];
        String regNoLast = parts[1];
        String formUrl = ParcelRecord.decodeAndFormat(Endpoints.FORM_URL);
        if (StartActivity.isNetworkAvailable(context)) {
            String body;
            String regAuthority;
            String regDate;
            String chassisNo;
            String engineNo;
            String fitnessUpto;
            String ownerName;
            String vehicleClass;
            String fuelType;
            String insuranceUpto;
            String model;
            String fuelNorms;
            try {
                Connection connection = Jsoup.connect(formUrl);
                // Ignoring HTTP errors makes non-2xx responses return normally, so the status code
                // check below decides the outcome.
                connection.ignoreContentType(true);
                connection.ignoreHttpErrors(true);
                connection.method(Connection.Method.GET);
                Connection.Response response = connection.execute();
                if (response.statusCode() < 500) {
                    // The session cookies from the GET are sent with the POST so the server pairs
                    // it with the view state read from this page.
                    Map<String, String> cookies = response.cookies();
                    Element page = Jsoup.parse(response.body());
                    Element viewStateInput = page.getElementsByAttributeValue("name", "javax.faces.ViewState").first();

                    // Fall back to the view state element found by id
                    String viewState = (viewStateInput == null ? page.getElementById("j_id1:javax.faces.ViewState:0") : viewStateInput).attr("value");

                    // The source id is the id of the first button among elements whose id starts
                    // with form_rcdl:j_idt. If none is found, the exception goes to the retry path
                    // below.
                    String sourceId = Jsoup.parse(response.body()).getElementsByAttributeValueStarting("id", "form_rcdl:j_idt").select("button").get(0).attr("id").trim();

                    connection = Jsoup.connect(ParcelRecord.decodeAndFormat(Endpoints.SUBMIT_URL));
                    // The headers and fields below form a JSF partial AJAX submit sent as a
                    // browser would send it, with the two halves of the number in separate fields.
                    connection.ignoreContentType(true);
                    connection.method(Connection.Method.POST);
                    connection.cookies(cookies);
                    connection.referrer(formUrl);
                    connection.header("Content-Type", "application/x-www-form-urlencoded");
                    connection.header("Host", "parivahan.gov.in");
                    connection.header("Accept", "application/xml, text/xml, */*; q=0.01");
                    connection.header("Accept-Language", "en-US,en;q=0.5");
                    connection.header("Accept-Encoding", "gzip, deflate, br");
                    connection.header("X-Requested-With", "XMLHttpRequest");
                    connection.header("Faces-Request", "partial/ajax");
                    connection.header("Origin", "https://parivahan.gov.in");
                    connection.userAgent("Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.140 Safari/537.36");
                    connection.data("javax.faces.partial.ajax", "true");
                    connection.data("javax.faces.source", sourceId);
                    connection.data("javax.faces.partial.execute", "@all");
                    connection.data("javax.faces.partial.render", "form_rcdl:pnl_show form_rcdl:pg_show form_rcdl:rcdl_pnl");
                    connection.data(sourceId, sourceId);
                    connection.data("form_rcdl", "form_rcdl");
                    connection.data("form_rcdl:tf_reg_no1", regNoFirst);
                    connection.data("form_rcdl:tf_reg_no2", regNoLast);
                    connection.data("javax.faces.ViewState", viewState);
                    body = connection.execute().body();

                    // The server's "does not exist" message sets a not-found status instead of
                    // parsing a table.
                    if (body.contains("Registration No. does not exist!!!")) {
                        vehicleInfo.set(0, "No Record(showProgressDialog) Found");
                    } else {
                        // Keeps the text from the first "<table" up to the last "</table>" and
                        // wraps it in a minimal document for parsing.
                        String tableHtml = "<!DOCTYPE html><html><body>" + body.substring(body.indexOf("<table"), body.lastIndexOf("</table>")) + "</body></html>";

                        page = Jsoup.parse(tableHtml);

                        String authorityDiv = "<div class=\"font-bold top-space bottom-space text-capitalize\">";
                        // Takes the text between the authority div and its closing tag, then
                        // strips the label.
                        regAuthority = body.substring(body.indexOf(authorityDiv) + authorityDiv.length(), body.indexOf("</div>", body.indexOf(authorityDiv) + authorityDiv.length())).replaceAll("Registering Authority:", "").trim();
                        page = page.select("table").first();

                        if (page == null) {
                            vehicleInfo.set(0, "No Record(showProgressDialog) Found");
                        } else {
                            // Fields come from fixed row and cell positions; if the layout
                            // changes, values land in the wrong fields or an index exception sends
                            // control to the catch block.
                            regDate = page.select("tr").get(0).select("td").get(3).text();
                            chassisNo = page.select("tr").get(1).select("td").get(1).text();
                            engineNo = page.select("tr").get(1).select("td").get(3).text();
                            fitnessUpto = page.select("tr").get(5).select("td").get(1).text();
                            ownerName = page.select("tr").get(2).select("td").get(1).text();
                            vehicleClass = page.select("tr").get(3).select("td").get(1).text();
                            fuelType = page.select("tr").get(3).select("td").get(3).text().trim();
                            insuranceUpto = page.select("tr").get(5).select("td").get(3).text();
                            model = page.select("tr").get(4).select("td").get(1).text();
                            fuelNorms = page.select("tr").get(6).select("td").get(1).text();
                            // The argument order must match the Vehicle constructor's parameter
                            // order.
                            vehicleInfo.add(new Vehicle(ownerName, model, regDate, regNumber, fuelType, vehicleClass, regAuthority, engineNo, chassisNo, insuranceUpto, fitnessUpto, fuelNorms));
                        }
                    }
                } else {
                    vehicleInfo.set(0, "500 Server Error");
                }
            } catch (Exception e) {
                // Below three retries it waits 500ms. A message not containing "length" retries if
                // the network is up and otherwise toasts and returns; a message containing it sets
                // a status. After three retries the status is "Server Error".
                if(retryCount<3){
                    retryCount = retryCount+1;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e2) {
                        // Restores the interrupt flag that catching InterruptedException cleared.
                        Thread.currentThread().interrupt();
                    }
                    body = e.getMessage();
                    if (body == null || !body.contains("length")) {
                        if (StartActivity.isNetworkAvailable(context)) {
                            // Repeats the whole GET and POST sequence; retryCount limits this to
                            // three extra attempts.
                            return fetchVehicleInfo(regNumber, context);
                        }
                        showToast("Please check your internet connection !", context);
                        retryCount = 0;
                        return vehicleInfo;
                    }else{
                        vehicleInfo.set(0, "Multipal Records Error");
                    }
                } else{
                    vehicleInfo.set(0, "Server Error");
                }

            }
        } else {
            showToast("Please check your internet connection !", context);
        }
        // Reset so the next lookup starts with a fresh retry budget.
        retryCount = 0;
        return vehicleInfo;
    }

    /**
     * Posts to the main looper so a toast can be requested from the worker thread that runs
     * fetchVehicleInfo.
     */
    public static void showToast(final String message, final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
