<?xml version="1.0" encoding="utf-8"?>
<r><notice><noticecode>1</noticecode><noticedetail>欢迎收看</noticedetail></notice></r>
