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
    public static int retryCount;

    public static boolean isValidRegNumber(String str) {
        Matcher matcher = Pattern.compile("(\\w{2})(\\w{2})(\\D*?)(\\d{1,4})").matcher(str);
        return matcher.matches() ? true : false;
    }

    public static ArrayList fetchVehicleInfo(String str, Context context) {
        String str2 = str;
        Context context2 = context;
        ArrayList vehicleInfo = new ArrayList(10);
        vehicleInfo.add("");
        Pattern compile = Pattern.compile("(\\w{2})(\\w{2})(\\D*?)(\\d{1,4})");
        Matcher matcher = compile.matcher(str2);
        String str3 = "";
        if (matcher.matches()) {
            str3 = matcher.replaceFirst("$1$2$3-$4");
        }
        String[] split = str3.split("-");
        String str4 = split[0];
        String str5 = split[1];
        String decodeAndFormat = ParcelRecord.decodeAndFormat(Endpoints.FORM_URL);
        if (StartActivity.isNetworkAvailable(context)) {
            String body;
            String authority;
            String registrationDate;
            String ownerName;
            String status;
            String inszurace;
            String engineNo;
            String chassis;
            String clazz;
            String fitness;
            String fuelEffi;
            String fuelType;
            try {
                Connection connection = Jsoup.connect(decodeAndFormat);
                connection.ignoreContentType(true);
                connection.ignoreHttpErrors(true);
                connection.method(Connection.Method.GET);
                Connection.Response execute = connection.execute();
                if (execute.statusCode() < 500) {
                    Map<String, String> cookies = execute.cookies();
                    Element parse = Jsoup.parse(execute.body());
                    Element ele = parse.getElementsByAttributeValue("name", "javax.faces.ViewState").first();

                    // Fall back to the view state element found by id
                    String attr = (ele == null ? parse.getElementById("j_id1:javax.faces.ViewState:0") : ele).attr("value");

                    String trim = Jsoup.parse(execute.body()).getElementsByAttributeValueStarting("id", "form_rcdl:j_idt").select("button").get(0).attr("id").trim();

                    connection = Jsoup.connect(ParcelRecord.decodeAndFormat(Endpoints.SUBMIT_URL));
                    connection.ignoreContentType(true);
                    connection.method(Connection.Method.POST);
                    connection.cookies(cookies);
                    connection.referrer(decodeAndFormat);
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
                    connection.data("javax.faces.source", trim);
                    connection.data("javax.faces.partial.execute", "@all");
                    connection.data("javax.faces.partial.render", "form_rcdl:pnl_show form_rcdl:pg_show form_rcdl:rcdl_pnl");
                    connection.data(trim, trim);
                    connection.data("form_rcdl", "form_rcdl");
                    connection.data("form_rcdl:tf_reg_no1", str4);
                    connection.data("form_rcdl:tf_reg_no2", str5);
                    connection.data("javax.faces.ViewState", attr);
                    body = connection.execute().body();

                    if (body.contains("Registration No. does not exist!!!")) {
                        vehicleInfo.set(0, "No Record(showProgressDialog) Found");
                    } else {
                        String concat = "<!DOCTYPE html><html><body>" + body.substring(body.indexOf("<table"), body.lastIndexOf("</table>")) + "</body></html>";

                        parse = Jsoup.parse(concat);

                        String str6 = "<div class=\"font-bold top-space bottom-space text-capitalize\">";
                        authority = body.substring(body.indexOf(str6) + str6.length(), body.indexOf("</div>", body.indexOf(str6) + str6.length())).replaceAll("Registering Authority:", "").trim();
                        parse = parse.select("table").first();

                        if (parse == null) {
                            vehicleInfo.set(0, "No Record(showProgressDialog) Found");
                        } else {
                            registrationDate = parse.select("tr").get(0).select("td").get(3).text();
                            ownerName = parse.select("tr").get(1).select("td").get(1).text();
                            status = parse.select("tr").get(1).select("td").get(3).text();
                            inszurace = parse.select("tr").get(5).select("td").get(1).text();
                            engineNo = parse.select("tr").get(2).select("td").get(1).text();
                            chassis = parse.select("tr").get(3).select("td").get(1).text();
                            clazz = parse.select("tr").get(3).select("td").get(3).text().trim();
                            fitness = parse.select("tr").get(5).select("td").get(3).text();
                            fuelEffi = parse.select("tr").get(4).select("td").get(1).text();
                            fuelType = parse.select("tr").get(6).select("td").get(1).text();
                            vehicleInfo.add(new Vehicle(engineNo, fuelEffi, registrationDate, str2, clazz, chassis, authority, status, ownerName, fitness, inszurace, fuelType));
                        }
                    }
                } else {
                    vehicleInfo.set(0, "500 Server Error");
                }
            } catch (Exception e) {
                if(retryCount<3){
                    retryCount = retryCount+1;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e2) {
                        Thread.currentThread().interrupt();
                    }
                    body = e.getMessage();
                    if (body == null || !body.contains("length")) {
                        if (StartActivity.isNetworkAvailable(context)) {
                            return fetchVehicleInfo(str2, context2);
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
        retryCount = 0;
        return vehicleInfo;
    }

    public static void showToast(final String str, final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, str, 1).show();
            }
        });
    }
}
