/*
 * Plain mutable holder for one ad material, made of thirty-four private String fields, each read
 * and written only through its own getter and setter pair. Values are stored exactly as passed,
 * with no parsing, defaults or checks, so every getter returns null until its setter runs. Fields
 * with the inner prefix have top-level counterparts with the same suffix and describe a nested
 * sub-ad kept in the same object. toString reports a subset of the fields, and AdPos.toString
 * shows that text for its first item.
 */
package com.belsalio.sdk.core.base;

/**
 *
 * 广告素材信息
 */
public class MediaInfo{

    /**
     * viewtype and sourcetype are free-form strings; no allowed values are defined in this class,
     * so anything comparing them must agree on the exact literals.
     */
    private String viewtype; //广告展现类型
    private String sourcetype; //广告类型
    /**
     * Duration, size and time values here stay as Strings; any conversion to numbers is left to
     * the caller, and an empty or non-numeric value is kept unchanged.
     */
    private String length; //广告显示时长
    private String pkgname; //广告包名
    private String name; //广告名称
    private String source; //广告渠道
    private String reportvalue; //上报地址
    private String content; //内容
    private String apkinfo; //app信息
    /**
     * tips has no meaning attached in this class; only its getter and setter touch it.
     */
    private String tips;
    /**
     * url, packages and pkgname are stored independently, and nothing keeps them consistent with
     * one another.
     */
    private String url; //下载地址
    private String packages; //apk名
    private String action; //apk广播
    private String activity; //启动类名
    private String skiptype; //跳转控制
    private String height; //视频高度
    private String width; //视频宽度
    private String starttime; //广告开始时间
    private String mediapos;  //封面素材放置方式
    private String namepos; //名称位置
    /**
     * Each inner field is separate from its top-level counterpart, for example inneramid from
     * amid; setting one never changes the other.
     */
    private String inneramid; //子广告id
    private String innermediapos;// 视频的放置方式
    private String innerviewtype;  //子广告类型
    private String innerstarttime;  //子广告开始时间
    private String innerlength; //子广告时长
    private String innercontent; //子内容
    private String innername; //子广告名称
    private String innersource; //子渠道
    private String innerwidth; //子视频宽度
    private String innerheight; //子视频高度
    private String innernamepos;// 名称位置
    private String amid; //任务id
    private String keyvalue;  //下载回调地址
    /**
     * mid and amid are distinct ids held side by side; neither is derived from the other.
     */
    private String mid; //广告id

    /**
     * The accessors below come in a different order from the field declarations, but each pair
     * touches only its own field, and each setter stores the argument directly, so passing null
     * clears the value.
     */
    public String getInneramid() {
        return inneramid;
    }

    public void setInneramid(String inneramid) {
        this.inneramid = inneramid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public String getApkinfo() {
        return apkinfo;
    }

    public void setApkinfo(String apkinfo) {
        this.apkinfo = apkinfo;
    }
    public String getKeyvalue() {
        return keyvalue;
    }
    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }
    public String getTips() {
        return tips;
    }
    public void setTips(String tips) {
        this.tips = tips;
    }
   //shipin广告
    public String getWidth() {
        // Width and height come back exactly as set, so a value of "1280" stays the string "1280"
        // with no unit added or parsing done.
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getNamepos() {
        return namepos;
    }

    public void setNamepos(String namepos) {
        this.namepos = namepos;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMediapos() {
        return mediapos;
    }

    public void setMediapos(String mediapos) {
        this.mediapos = mediapos;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    //子广告属性
    public String getInnercontent() {
        return innercontent;
    }

    public void setInnercontent(String innercontent) {
        this.innercontent = innercontent;
    }

    public String getInnername() {
        return innername;
    }

    public void setInnername(String innername) {
        this.innername = innername;
    }

    public String getInnerviewtype() {
        return innerviewtype;
    }

    public void setInnerviewtype(String innerviewtype) {
        this.innerviewtype = innerviewtype;
    }

    public String getInnerstarttime() {
        return innerstarttime;
    }

    public void setInnerstarttime(String innerstarttime) {
        this.innerstarttime = innerstarttime;
    }

    public String getInnerlength() {
        return innerlength;
    }

    public void setInnerlength(String innerlength) {
        this.innerlength = innerlength;
    }

    public String getInnermediapos() {
        return innermediapos;
    }

    public void setInnermediapos(String innermediapos) {
        this.innermediapos = innermediapos;
    }

    public String getInnerwidth() {
        return innerwidth;
    }

    public void setInnerwidth(String innerwidth) {
        this.innerwidth = innerwidth;
    }

    public String getInnerheight() {
        return innerheight;
    }

    public void setInnerheight(String innerheight) {
        this.innerheight = innerheight;
    }

    public String getInnernamepos() {
        return innernamepos;
    }

    public void setInnernamepos(String innernamepos) {
        this.innernamepos = innernamepos;
    }

    public String getInnersource() {
        return innersource;
    }

    public void setInnersource(String innersource) {
        this.innersource = innersource;
    }
    //子广告属性end

    public String getAmid() {
        return amid;
    }

    public void setAmid(String amid) {
        this.amid = amid;
    }
    //任务链接
    public String getAction() {
        return action;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public String getActivity() {
        return activity;
    }
    public void setActivity(String activity) {
        this.activity = activity;
    }
    public String getSkiptype() {
        return skiptype;
    }

    public void setSkiptype(String skiptype) {
        this.skiptype = skiptype;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getPackages() {
        return packages;
    }
    public void setPackages(String packages) {
        this.packages = packages;
    }
    public String getViewtype() {
        return viewtype;
    }
    public void setViewtype(String viewtype) {
        this.viewtype = viewtype;
    }
    public String getSourcetype() {
        return sourcetype;
    }
    public void setSourcetype(String sourcetype) {
        this.sourcetype = sourcetype;
    }
    public String getLength() {
        return length;
    }
    public void setLength(String length) {
        this.length = length;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getReportvalue() {
        return reportvalue;
    }

    public void setReportvalue(String reportvalue) {
        this.reportvalue = reportvalue;
    }

	/**
	 * Prints only viewtype, sourcetype, length, name, source and reportvalue, so two items that
	 * differ only in mid, url or any inner field print identically. Without equals or hashCode
	 * overrides, two instances with the same field values are still unequal in list lookups.
	 */
	@Override
	public String toString() {
		return "Mediainfo [viewtype=" + viewtype + ", sourcetype="
				+ sourcetype + ", length=" + length + ", name=" + name
				+ ", source=" + source + ", reportvalue=" + reportvalue + "]";
	}
	
	
}
