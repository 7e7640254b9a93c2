/*
 * Abstract base for one weather reading that also carries binary field encoding and analytics
 * accessors, all routed through the single untyped store field. Which constructor ran decides what
 * store holds, and each method casts it to the kind it expects: a short DateFormat for the sunrise
 * and sunset formatters, an ArrayList of values for sizing, scaling and copying, a
 * case-insensitive TreeMap for putString/getString, or an AnalyticsReceiver for the analytics
 * getters. getSizeInBytes and write both switch on the code from getType. Subclasses supply the
 * reading itself: location, time, temperatures, wind and description.
 */
package weather.model;

import chart.ViewPortHandler;

import android.content.Context;
import android.location.Location;

import remote.binder.Preconditions;

import j$.util.Optional;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import app.metric.UnitFormat;

import prefs.PreferenceStore;

import analytics.AnalyticsConfig;
import analytics.AnalyticsLogger;
import analytics.AnalyticsProvider;
import analytics.AnalyticsReceiver;
import analytics.AnalyticsSession;
import analytics.AnalyticsStore;
import analytics.AnalyticsTaskQueue;

import timing.TimeSource;

import protocol.FieldDefaults;
import protocol.FieldUnit;

/**
 * Field 类代表某一种类型气象数据。
 * 例如气温、降水、风速或日出日落时间
 */
public abstract class DataField implements WeatherField, AnalyticsProvider {

    // A FIT field's name, type, scale and offset; a weather report has none, so it keeps these
    // neutral ones (no scaling).
    public String getName() { return null; }

    /**
     * Base code 0 sends a field down the one-byte paths of getSizeInBytes and write; 7 selects
     * their null-terminated string paths.
     */
    public int getType() { return 0; }

    public abstract Location getLocation();

    public abstract long getTime();

    public abstract int getTemperature();

    public abstract int getWindSpeed();

    public abstract int getMinTemperature();

    public abstract int getMaxTemperature();

    public double getScale() { return 1; }

    public double getOffset() { return 0; }

    public abstract String getDescription();

    /**
     * Builds a new empty list on each call rather than exposing store, so hasValues is false
     * unless a subclass overrides this.
     */
    public ArrayList getValues() {
        return new ArrayList();
    }

    /**
     * Converts only when PreferenceStore reports imperial units and truncates toward zero: 10 km
     * gives (int)6.2137 = 6; in metric mode the input comes back unchanged.
     */
    public static int toMiles(int kilometer) {
        return PreferenceStore.isImperial()?((int)(kilometer*0.62137)):kilometer;
    }

    public static Object clampToRange(Integer type,Object value){
         if(FieldDefaults.minValues.get(type)==null||FieldDefaults.maxValues.get(type)==null)
             return value;
         try {
             // Bounds and value are compared as BigDecimal built from toString, so Integer, Long,
             // Double or numeric strings compare exactly.
             BigDecimal min=new BigDecimal(FieldDefaults.minValues.get(type).toString());
             BigDecimal max=new BigDecimal(FieldDefaults.maxValues.get(type).toString());
             BigDecimal value0=new BigDecimal((value).toString());
             // Both ends are inclusive: with bounds 0 and 100, 0 and 100 pass and 150 falls
             // through to the invalid value.
             if(value0.compareTo(min)>=0 && value0.compareTo(max)<=0){
                 return value;
             }
             return FieldDefaults.invalidValues.get(type);
         }catch (NumberFormatException e){
             // A value or bound whose toString is not numeric also ends as the type's invalid
             // value.
             return FieldDefaults.invalidValues.get(type);
         }
    }

    public String formatTemperature(){
        int temp=getTemperature();
        DecimalFormat format = UnitFormat.decimalFormat;
       // 1000 表示没有温度数据
       if(temp==1000){
           return "";
       }
        // Imperial converts Celsius to Fahrenheit and truncates: 20 gives 68, -3 gives (int)26.6 =
        // 26. The 1000 check above runs first so the sentinel is never converted.
        return String.format("%d",PreferenceStore.isImperial()?(int)(temp*1.8F+32.0F):temp);
    }

    /**
     * Both base times are 0, which formats as the epoch and makes getIconResource treat every
     * current time as night.
     */
    public long getSunriseTime(){
        return 0L;
    }

    public long getSunsetTime(){
        return 0L;
    }

    /**
     * Works only when store holds the DateFormat set by DataField(2); output uses the short time
     * style of the default locale.
     */
    public String formatSunrise(){
        Date date=new Date(getSunriseTime());
        return ((DateFormat)store).format(date);
    }

    public String formatSunset(){
        Date date=new Date(getSunsetTime());
        return ((DateFormat)store).format(date);
    }

    /**
     * getSizeInBytes()
     * 返回该字段所有值占用的字节数。
     * 字符串类型按每个值的 UTF-8 字节数加结尾空字节计算，
     * 其余已知类型按值的个数乘以该类型的大小计算，未知类型返回 0。
     */
    public int getSizeInBytes() {
        switch (getType()) {
            case 7:
                int size = 0;
                // Requires store to be the value list from the copy constructor. Each value counts
                // its UTF-8 bytes plus one terminator: "abc" and "é" give 4 + 3 = 7.
                for (Object value : (ArrayList) store) {
                    try {
                        size = value.toString().getBytes("UTF-8").length + 1 + size;
                    } catch (UnsupportedEncodingException e) {}
                }
                return size;
            case 0:
            case 1:
            case 2:
            case 10:
            case 13:
            case 131:
            case 132:
            case 133:
            case 134:
            case 136:
            case 137:
            case 139:
            case 140:
            case 142:
            case 143:
            case 144:
                // The low five bits of the code index typeSizes, so 132 (0x84) reads entry 4 and
                // 131 reads entry 3; three values of type 132 count as 3 × typeSizes[4].
                return ((ArrayList)store).size() * FieldDefaults.typeSizes[getType() & 0x1f];
        }
        return 0;
    }
    /**
     * write(DataOutputStream, Object)
     * 将该字段的值写入指定的输出流（{@code DataOutputStream}）。
     * 值为 null 时写入该类型的无效值。
     * 请注意：该字段的列表项类型必须与指定值的类型匹配。
     */
    public void write(DataOutputStream stream, Object value) {
        if (value == null) {
            // Each branch writes the type's invalid marker from FieldDefaults at the width a real
            // value of that type uses.
            switch (getType()) {
                case 0:
                    try {
                        // writeByte keeps only the low 8 bits of the marker, whatever the boxed
                        // type's width.
                        stream.writeByte(FieldDefaults.invalidEnum.shortValue());
                    } catch (IOException e) {
                        // IOException is rethrown unchecked, so callers need no throws clause but
                        // see any stream failure as a RuntimeException.
                        throw new RuntimeException(e);
                    }
                    break;
                case 1:
                    try {
                        stream.writeByte(FieldDefaults.invalidSint8.byteValue());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 2:
                    try {
                        stream.writeByte(FieldDefaults.invalidUint8.shortValue());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 7:
                    try {
                        // For the string type a lone zero byte is an empty null-terminated string.
                        stream.writeByte(0);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 10:
                    try {
                        stream.writeByte(FieldDefaults.invalidUint8z.shortValue());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 13:
                    try {
                        stream.writeByte(FieldDefaults.invalidByte.shortValue());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 131:
                    try {
                        stream.writeShort(FieldDefaults.invalidSint16.shortValue());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 132:
                    try {
                        stream.writeShort(FieldDefaults.invalidUint16);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 133:
                    try {
                        stream.writeInt(FieldDefaults.invalidSint32);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 134:
                    try {
                        // writeInt keeps the low 32 bits, so an unsigned marker held in a wider
                        // type keeps its bit pattern.
                        stream.writeInt((int) FieldDefaults.invalidUint32.longValue());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 136:
                    try {
                        stream.writeFloat(FieldDefaults.invalidFloat32);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 137:
                    try {
                        stream.writeDouble(FieldDefaults.invalidFloat64);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 139:
                    try {
                        stream.writeShort(FieldDefaults.invalidUint16z);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 140:
                    try {
                        stream.writeInt((int) FieldDefaults.invalidUint32z.longValue());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 142:
                    try {
                        stream.writeLong(FieldDefaults.invalidSint64);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 143:
                    try {
                        stream.writeLong(FieldDefaults.invalidUint64.longValue());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 144:
                    try {
                        stream.writeLong(FieldDefaults.invalidUint64z.longValue());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
            }
        } else {
            switch (getType()) {
                case 0:
                case 1:
                case 2:
                case 10:
                case 13:
                    // The warning is only printed; the value still goes through the Number cast
                    // below.
                    if (value instanceof String) {
                        System.err.printf("Field.write(): Field %s value should not be string value %s\n", getName(), value);
                    }
                    try {
                        // Rounds half up before narrowing: 2.5 writes 3, and since writeByte keeps
                        // the low 8 bits, 255 and -1 write the same byte.
                        stream.writeByte(((int) Math.round(((Number) value).doubleValue())));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 7:
                    try {
                        // The writer is flushed but not closed, since closing would close the
                        // caller's stream; flushing first puts the encoded text ahead of the
                        // terminator.
                        OutputStreamWriter streamout = new OutputStreamWriter(stream, "UTF-8");
                        streamout.write(value.toString());
                        streamout.flush();
                        stream.write(0); // 空字节结尾
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 131:
                case 132:
                case 139:
                    try {
                        // writeShort keeps the low 16 bits, so 40000.4 writes the bit pattern of
                        // 40000 for the unsigned 16-bit codes.
                        stream.writeShort((int) Math.round(((Number) value).doubleValue()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 133:
                case 134:
                case 140:
                    try {
                        // Math.round yields a long and the int cast keeps its low 32 bits, so
                        // unsigned values up to 4294967295 keep their bit pattern.
                        stream.writeInt((int) Math.round(((Number) value).doubleValue()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 136:
                    try {
                        stream.writeFloat(((Number) value).floatValue());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 137:
                    try {
                        stream.writeDouble(((Number) value).doubleValue());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case 142:
                case 143:
                case 144:
                    try {
                        // The 64-bit codes use longValue, which truncates instead of rounding: 7.9
                        // writes 7.
                        stream.writeLong(((Number) value).longValue());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
            }
        }
    }
    /**
     * This and the other analytics getters require store to be the AnalyticsReceiver from
     * DataField(AnalyticsReceiver); the value passes AnalyticsReceiver.checkInitialized before it
     * is returned.
     */
    public AnalyticsStore getCurrentConditions() {
        AnalyticsStore conditions = ((AnalyticsReceiver)store).analyticsStore;
        AnalyticsReceiver.checkInitialized(conditions);
        return conditions;
    }

    public AnalyticsSession getWindInfo() {
        AnalyticsSession session = ((AnalyticsReceiver)store).session;
        AnalyticsReceiver.checkInitialized(session);
        return session;
    }

    public void refresh(){
        // Same queue lookup and checkActive as getLocationInfo, but this one also runs process on
        // the queue.
        AnalyticsTaskQueue queue = ((AnalyticsReceiver)store).taskQueue;
        AnalyticsReceiver.checkActive(queue);
        queue.process();
    }

    @Override
    public AnalyticsConfig getForecast() {
        // Returned directly, with none of the checks the condition, session, logger and queue
        // getters apply; getContext and getDailySummary do the same.
        return ((AnalyticsReceiver)store).config;
    }

    // 依所用构造方法而定：日期格式、值列表、字符串映射或外部组件
    public Object store;

    @Override
    public Context getContext() {
        return ((AnalyticsReceiver)store).context;
    }

    public String toDisplayString() {
        String name =getDescription();
        String temperture=formatTemperature();
        // The unit letter follows the same imperial flag as formatTemperature: "Rain" at 20 gives
        // "Rain 20C" in metric and "Rain 68F" in imperial, the 1000 sentinel gives "Rain C", and a
        // null description gives "".
        return name != null ? name+" "+temperture+(!PreferenceStore.isImperial()?"C":"F") : "";
    }

    /**
     * Returns empty for a null description, otherwise a drawable resource ID boxed as Integer,
     * chosen by the first substring that matches the lowercased description.
     */
    public Optional getIconResource() {
        String cond = getDescription();
        if (cond == null) return Optional.empty();
        long sunrise = getSunriseTime(), sunset = getSunsetTime();
        long time = System.currentTimeMillis();
        // Sunrise is inclusive and sunset exclusive, in milliseconds; with the base getters' 0 and
        // 0 this is false, so "clear" and "cloudy" take their night icons.
        boolean isday = (time >= sunrise) && (time < sunset);
        // 天气图标的 drawable 资源 ID
        int icon;

        cond = cond.toLowerCase();
        // Test order settles overlaps: "sunny" stops here, "partly cloudy" matches "cloudy", and
        // "rainstorm" matches "rain" before the storm test; anything unmatched takes the final
        // icon.
        if (cond.contains("sun")) icon = 2131231081;
        else if (cond.contains("clear")) {
            if (isday) icon = 2131231081;
            else icon = 2131231077;
        } else if (cond.contains("cloudy")) {
            if (isday) icon = 2131231077;
            else icon = 2131231074;
        } else if (cond.contains("fog")) icon = 2131231076;
        else if (cond.contains("rain")||cond.contains("drizzle")) icon = 2131231079;
        else if (cond.contains("snow")) icon = 2131231080;
        else if (cond.contains("lightning") || cond.contains("thunder") || cond.contains("storm")) icon = 2131231082;
        else icon = 2131231074;

        return Optional.of(icon);
    }

    @Override
    public AnalyticsLogger getAlerts() {
        AnalyticsLogger logger = ((AnalyticsReceiver)store).logger;
        AnalyticsReceiver.checkActive(logger);
        return logger;
    }

    @Override
    public AnalyticsTaskQueue getLocationInfo() {
        AnalyticsTaskQueue queue = ((AnalyticsReceiver)store).taskQueue;
        AnalyticsReceiver.checkActive(queue);
        return queue;
    }

    @Override
    public TimeSource getDailySummary() {
        return ((AnalyticsReceiver)store).timeSource;
    }

    /**
     * Only this constructor puts an AnalyticsReceiver in store, which every analytics getter casts
     * to.
     */
    public DataField(AnalyticsReceiver result) {
        Preconditions.checkNotNull(result);
        store = result;
    }

    public DataField(ViewPortHandler handler) {
        store = handler;
    }

    /**
     * Leaves store null, so it must be assigned before any method that reads it.
     */
    public DataField() {
    }
    /**
     * 复制构造函数：复制源字段的值列表
     *
     * @param src 源字段
     */
    public DataField(DataField src) {
        // A fresh list is made even for a null src, which yields an empty field rather than a
        // failure.
        store = new ArrayList<>();
        if (src != null) {
            // Copies element references into a new list: both fields share the value objects, but
            // adding or removing in one list leaves the other alone. src.store must itself be an
            // ArrayList.
            for (Object obj : ((ArrayList<Object>) src.store)) {
                ((ArrayList<Object>) store).add(obj);
            }
        }
    }

    // 2 使用短时间格式，其余使用不区分大小写的字符串映射
    public DataField(int type) {
       switch (type){
           case 2:
               this.store = DateFormat.getTimeInstance(DateFormat.SHORT);
               break;
           default:
               // With this ordering putString("Wind", ...) and getString("wind") reach the same
               // entry.
               this.store = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
               break;
       }
    }

    /**
     * Reads only the first stored value. Without a unit it uses the field's own scale, offset and
     * type; with one it takes the unit's scale and type and sets the offset to 0.
     */
    public Object getScaledValue(FieldUnit unit) {
        if(((ArrayList<Object>)store).size()<=0){
            return null;
        }
        double scale = unit == null ?getScale() : unit.scale;
        double offset = unit == null ? getOffset() : 0;
        int type= unit==null? getType() :unit.type;
        Object value = ((ArrayList<Object>)store).get(0);
        if (value instanceof Number) {
            Number number = (Number) value;
            HashMap<Integer, Object> defalut = FieldDefaults.invalidValues;
            // The invalid marker comes back unscaled so it never turns into a plausible number.
            // equals also compares boxed classes, so an Integer never matches a Long marker; the
            // type needs an entry in invalidValues.
            if(defalut.get(type).equals(number)){
                return defalut.get(type);
            }
            if (scale != 1 || offset != 0) {
                // Divides by scale, then subtracts offset: 2550 with scale 100 and offset 0 gives
                // 25.5, and 2600 with scale 5 and offset 500 gives 20.0. With neither set, the
                // original boxed value comes back instead of a double.
                double v = (number.doubleValue() / scale - offset);
                return v;
            }
        }
        return value;
    }
    public boolean hasValues() {
        return getValues().size() > 0;
    }



    /**
     * getTime goes to Date as epoch milliseconds, and 0 means no time and gives "". Otherwise the
     * result is abbreviated month, day, 12-hour time and AM/PM marker in the default locale and
     * time zone, from a new SimpleDateFormat built on each call.
     */
    public  String formatDateTime() {
        long timeStampSec = getTime();
        if(timeStampSec == 0){
            return "";
        }else {
            // 定义格式
            SimpleDateFormat  timeFormatDay = new SimpleDateFormat("MMM d h:mm a");
            Date date=new Date(timeStampSec);
            return timeFormatDay.format(date) ;
        }
    }



    /**
     * Requires store to be the TreeMap from DataField(int) with a code other than 2; a repeated
     * key, in any letter case, replaces the earlier value.
     */
    public void putString(String key, String value) {
        ((TreeMap<String, Object>)store).put(key, value);
    }

    public String getString(String key) {
        String v = (String) ((TreeMap<String, Object>)store).get(key);
        // A missing key and a stored null both read as "".
        return v== null ? "" : v;
    }
}
