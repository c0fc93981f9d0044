<?xml version="1.0" encoding="utf-8"?>
<list><header id="l1" name="轮播1" icon="" epg="" cid="" tn="1" class="101" outputway="0" uname=""/>
<content><item id="1" src="http://vod.tvbox.example/e1.mp4" time="45:00" title="第1集" step_from="none"/><item id="2" src="http://vod.tvbox.example/e2.mp4" time="45:00" title="第2集" step_from="none"/></content></list>
