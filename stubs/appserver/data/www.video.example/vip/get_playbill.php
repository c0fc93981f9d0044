<?xml version="1.0" encoding="utf-8"?>
<playbill><channel code="00001" name="点播频道" icon="" total_play_time="86400" way_display="true" uname="">
<item id="1" src="http://vod.tvbox.example/found.mp4" playtime="86400" time="00:00" title="全天节目" dowload_url="" step_from=""/></channel></playbill>
