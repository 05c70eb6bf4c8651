package xia.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The web pages the app opens in its WebView, as plain HTML with a little script: each reads its
 * query (roomId, areaId, mac, token ...), calls the stand-in's API with the token and talks to the
 * app through the JavaScript bridge "landlord" (finishPage, deleteListing, accessRecords, checkDetails, makeCall).
 */
class Pages {
    static final String PREFIX = "h5/";
    private static final Map<String, String> PAGES = new HashMap<>();

    private static final String COMMON = "<meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
            + "<style>body{font-family:sans-serif;margin:12px}button{margin:4px;padding:8px;background:#2529B1;color:#fff;border:0}"
            + "input{display:block;margin:4px 0;padding:6px;width:90%}.row{border-bottom:1px solid #ddd;padding:8px 0}</style><script>"
            + "var q=new URLSearchParams(location.search);"
            + "function app(m,a){if(window.landlord&&landlord[m]){a===undefined?landlord[m]():landlord[m](a);}}"
            + "function api(path,body){return fetch('/'+path,{method:body?'POST':'GET',headers:{'token':q.get('token')||'',"
            + "'Content-Type':'application/json'},body:body?JSON.stringify(body):undefined}).then(function(r){return r.json();})"
            + ".then(function(r){if(r.code!=200){alert(r.msg);throw r.msg;}return r.data;});}"
            + "function esc(s){return String(s==null?'':s).replace(/[&<>]/g,function(c){return{'&':'&amp;','<':'&lt;','>':'&gt;'}[c];});}"
            + "</script>";

    static {
        PAGES.put("checkDetails.html", "<h3>房间详情</h3><div id='d'></div><button onclick=\"app('accessRecords',q.get('roomId'))\">开门记录</button>"
                + "<button onclick=\"app('checkDetails',q.get('roomId'))\">住户与租约</button>"
                + "<button onclick=\"api('landlord/deleteRoom',{roomId:q.get('roomId')}).then(function(){app('deleteListing')})\">删除房源</button>"
                + "<script>api('landlord/getTenementDetail?roomId='+q.get('roomId')).then(function(d){var h='租金：'+esc(d.rental)+'<br>租期：'"
                + "+esc(d.startTime)+' - '+esc(d.endTime)+'<br>应急密码：'+esc(d.emergencyPwd)+'<h4>住户</h4>';"
                + "d.stayInList.forEach(function(s){h+='<div class=row>'+esc(s.h_live)+'</div>';});document.getElementById('d').innerHTML=h;});</script>");
        PAGES.put("housingResources.html", "<h3>发布房源</h3><p>门锁：<span id='mac'></span></p>"
                + "<input id='residentialArea' placeholder='省,市,区'><input id='address' placeholder='地址'>"
                + "<input id='houseNo' placeholder='楼栋门牌'><input id='floor' placeholder='楼层'><input id='roomNumber' placeholder='房间号'>"
                + "<input id='roomTitle' placeholder='标题'><input id='roomArea' placeholder='面积'><input id='rental' placeholder='月租金'>"
                + "<input id='depositWay' placeholder='付款方式 1-3'><input id='houseType' placeholder='户型 1-5'>"
                + "<input id='leaseState' placeholder='1整租 2合租'><input id='isLongRent' placeholder='1短租 2长租'>"
                + "<input id='facility' placeholder='设施，逗号分隔'><input id='latitude' placeholder='纬度'><input id='longitude' placeholder='经度'>"
                + "<button onclick='save()'>提交</button><button onclick=\"app('finishPage')\">关闭</button>"
                + "<script>document.getElementById('mac').textContent=q.get('mac')||'未绑定';function v(id){return document.getElementById(id).value;}"
                + "function save(){var b={areaId:q.get('areaId'),mac:q.get('mac')};['residentialArea','address','houseNo','floor','houseType',"
                + "'leaseState','isLongRent','latitude','longitude'].forEach(function(k){b[k]=v(k);});b.roomArray=[{roomNumber:v('roomNumber'),"
                + "roomTitle:v('roomTitle'),roomArea:v('roomArea'),rental:v('rental'),depositWay:v('depositWay'),facility:v('facility'),pics:[]}];"
                + "api('landlord/addTenement',b).then(function(){app('finishPage')});}</script>");
        PAGES.put("rentAudit.html", "<h3>入住审核</h3><div id='l'></div><script>function load(){api('landlord/getHomeStatusList?status=1')"
                + ".then(function(list){var h=list.length?'':'暂无申请';list.forEach(function(s){var p=s.personList[0]||{};h+='<div class=row>'"
                + "+esc(s.hLive)+'：'+esc(p.name)+'<br><button onclick=\"app(\\'makeCall\\',\\''+esc(p.phone)+'\\')\">拨打电话</button>'"
                + "+'<button onclick=\"audit(\\''+s.hId+'\\',2)\">通过</button><button onclick=\"audit(\\''+s.hId+'\\',5)\">驳回</button></div>';});"
                + "document.getElementById('l').innerHTML=h;});}function audit(id,st){api('landlord/updateHomeByState',{hId:id,status:String(st)})"
                + ".then(load);}load();</script>");
        PAGES.put("applicationLease.html", "<h3>申请入住</h3><div id='d'></div><button onclick='apply()'>提交申请</button>"
                + "<script>api('tenant/getRoomDetail?roomId='+q.get('roomId')).then(function(d){document.getElementById('d').innerHTML="
                + "esc(d.roomTitle)+'<br>'+esc(d.address)+'<br>租金：'+esc(d.rental);});function apply(){api('tenant/addOrder',"
                + "{roomId:q.get('roomId'),sLenght:q.get('sLenght')}).then(function(){alert('申请成功');app('finishPage')});}</script>");
    }

    static void serve(Backend b, HttpExchange ex, String name) throws IOException {
        String body = PAGES.get(name);
        if (body == null) {
            Backend.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Backend.send(ex, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head>" + COMMON + "</head><body>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
