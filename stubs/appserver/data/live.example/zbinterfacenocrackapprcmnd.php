<?xml version="1.0" encoding="utf-8"?>
<films>
<film title="天气" url="http://apps.cdn.example/weather.apk" img="http://img.tvbox.example/app1.png" content="com.tv.weather"/>
<film title="音乐" url="http://apps.cdn.example/music.apk" img="http://img.tvbox.example/app2.png" content="com.tv.music"/>
<film title="游戏" url="http://apps.cdn.example/game.apk" img="http://img.tvbox.example/app3.png" content="com.tv.game"/>
</films>
