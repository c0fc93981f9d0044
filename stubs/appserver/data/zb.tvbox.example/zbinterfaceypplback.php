<?xml version="1.0" encoding="utf-8"?>
<Films>
<Film ImgUrlB="http://img.tvbox.example/poster3.png" Mid="1003"/>
<Film ImgUrlB="http://img.tvbox.example/poster1.png" Mid="1001"/>
<Film ImgUrlB="http://img.tvbox.example/poster2.png" Mid="1002"/>
</Films>
