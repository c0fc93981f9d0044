<?xml version="1.0" encoding="utf-8"?>
<tv>
<header server="http://img.tvbox.example/" classes="3-央视,7-卫视,9-地方" probability="5"/>
<channel id="1" classnum="1" epg="cctv1" icon="" name="CCTV-1" class="3" uname=""><url name="高清">http://live.tvbox.example/cctv1.m3u8</url><url name="标清">http://live2.tvbox.example/cctv1.m3u8</url></channel>
<channel id="2" classnum="2" epg="cctv2" icon="" name="CCTV-2" class="3" uname=""><url name="高清">http://live.tvbox.example/cctv2.m3u8</url></channel>
<channel id="3" classnum="3" epg="cctv3" icon="" name="CCTV-3" class="3" uname=""><url name="高清">http://live.tvbox.example/cctv3.m3u8</url></channel>
<channel id="21" classnum="21" epg="hunan" icon="" name="湖南卫视" class="7" uname=""><url name="高清">http://live.tvbox.example/hunan.m3u8</url></channel>
<channel id="22" classnum="22" epg="zhejiang" icon="" name="浙江卫视" class="7" uname=""><url name="高清">http://live.tvbox.example/zhejiang.m3u8</url></channel>
<channel id="31" classnum="31" epg="beijing" icon="" name="北京新闻" class="9" uname=""><url name="高清">http://live.tvbox.example/beijing.m3u8</url></channel>
</tv>
