<?xml version="1.0" encoding="utf-8"?>
<list><header id="s1" name="自建1" icon="" code="00001" isloop="true" total_playing_time="86400" icon_watermark="" uname=""/>
<content><item id="1" src="http://vod.tvbox.example/a.mp4" duration="86400" playing_time="00:00" title="全天节目" dowload_url="" is_ad="false" step_from="" qrimg=""/></content></list>
