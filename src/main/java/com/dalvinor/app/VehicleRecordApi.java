package com.dalvinor.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalvinor.vehicle_information.StartActivity;

import app.model.Vehicle;
import app.data.remote.Endpoints;

import g.a.a;
import g.a.c_2;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.i;
import org.jsoup.nodes.m;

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
                a connection = c_2.a(decodeAndFormat);
                connection.b(true);
                connection.a(true);
                connection.a(a.c_2.GET);
                a.e_2 execute = connection.execute();
                if (execute.j() <= 500) {
                    Map<String, String> cookies = execute.a();
                    i parse = c_2.b(execute.body());
                    m ele = parse.b("name", "javax.faces.ViewState").b();

                    // Fall back to the view state element found by id
                    String attr = (ele == null ? parse.f("j_id1:javax.faces.ViewState:0") : ele).b("value");

                    String trim = c_2.b(execute.body()).c("id", "form_rcdl:j_idt").a("button").get(0).b("id").trim();

                    connection = c_2.a(ParcelRecord.decodeAndFormat(Endpoints.SUBMIT_URL));
                    connection.b(true);
                    connection.a(a.c_2.POST);
                    connection.a(cookies);
                    connection.a(decodeAndFormat);
                    connection.a("Content-Type", "application/x-www-form-urlencoded");
                    connection.a("Host", "parivahan.gov.in");
                    connection.a("HEADER_ACCEPT", "application/xml, text/xml, */*; q=0.01");
                    connection.a("Accept-Language", "en-US,en;q=0.5");
                    connection.a("Accept-Encoding", "gzip, deflate, br");
                    connection.a("X-Requested-With", "XMLHttpRequest");
                    connection.a("Faces-Request", "partial/ajax");
                    connection.a("Origin", "https://parivahan.gov.in");
                    connection.b("Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.140 Safari/537.36");
                    connection.b("javax.faces.partial.ajax", "true");
                    connection.b("javax.faces.source", trim);
                    connection.b("javax.faces.partial.execute", "@all");
                    connection.b("javax.faces.partial.render", "form_rcdl:pnl_show form_rcdl:pg_show form_rcdl:rcdl_pnl");
                    connection.b(trim, trim);
                    connection.b("form_rcdl", "form_rcdl");
                    connection.b("form_rcdl:tf_reg_no1", str4);
                    connection.b("form_rcdl:tf_reg_no2", str5);
                    connection.b("javax.faces.ViewState", attr);
                    body = connection.execute().body();

                    if (body.contains("Registration No. does not exist!!!")) {
                        vehicleInfo.set(0, "No Record(showProgressDialog) Found");
                    } else {
                        String concat = "<!DOCTYPE html><html><body>" + body.substring(body.indexOf("<table"), body.lastIndexOf("</table>")) + "</body></html>";

                        parse = c_2.b(concat);

                        String str6 = "<div class=\"font-bold top-space bottom-space text-capitalize\">";
                        authority = body.substring(body.indexOf(str6) + str6.length(), body.indexOf("</div>", body.indexOf(str6) + str6.length())).replaceAll("Registering Authority:", "").trim();
                        parse = parse.h("table").b();

                        if (parse == null) {
                            vehicleInfo.set(0, "No Record(showProgressDialog) Found");
                        } else {
                            registrationDate = parse.h("tr").get(0).h("td").get(3).M();
                            ownerName = parse.h("tr").get(1).h("td").get(1).M();
                            status = parse.h("tr").get(1).h("td").get(3).M();
                            inszurace = parse.h("tr").get(5).h("td").get(1).M();
                            engineNo = parse.h("tr").get(2).h("td").get(1).M();
                            chassis = parse.h("tr").get(3).h("td").get(1).M();
                            clazz = parse.h("tr").get(3).h("td").get(3).M().trim();
                            fitness = parse.h("tr").get(5).h("td").get(3).M();
                            fuelEffi = parse.h("tr").get(4).h("td").get(1).M();
                            fuelType = parse.h("tr").get(6).h("td").get(1).M();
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
                    }
                    body = e.getMessage();
                    if (!body.contains("length")) {
                        if (StartActivity.isNetworkAvailable(context)) {
                            return fetchVehicleInfo(str2, context2);
                        }
                        showToast("Please check your internet connection !", context);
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
