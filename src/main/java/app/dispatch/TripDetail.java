/*
 * Holds the details of one trip, covering times, odometer readings, fees and fuel, read from a
 * SOAP reply and sent back through ksoap2. The constructor reads each named property and marks six
 * optional amounts (road, wash, parking and tire fees, other fee, gas price) with -1.0 when the
 * reply gives an empty value, and the has* methods test for that marker. The KvmSerializable
 * methods map the twenty fields to indices 0 to 19, and getProperty, setProperty, getPropertyInfo
 * and getPropertyCount must keep the same order. Every value goes out as text, with numbers turned
 * into strings and every property type declared as String.
 */
package app.dispatch;

import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;
import com.valdavo.m2.common.helper.DateUtils;

public class TripDetail implements KvmSerializable {

		/**
		 * Left null when BeginTime is absent or empty in the reply; endTime follows the same rule.
		 */
		public Date beginTime;
		
		public Date endTime;
		
		/**
		 * beginKm and endKm are read without the empty check that the optional fees get.
		 */
		public double beginKm;
		
		public double endKm;
		
		public String internalInfo; // 内供人员
		
		public String externalInfo; // 外供人员
				
		/**
		 * The 0 initializers are overwritten by the constructor, which reads these amounts and
		 * commission with no missing-value check.
		 */
		public double accommodation = 0; // 住宿费
			
		public double mealFee = 0; // 用餐费
		
		public double feeAmount = 0; // 接待费用

		public double transit = 0; // 车杂费
		
		public double commission = 0; // 佣金
		
		public String gasType; // 加油类型
		
		public double gasLiters; // 加油升数
		
		/**
		 * roadFee through otherFee, and gasPrice, hold -1.0 when the reply left the value empty;
		 * check the matching has* method before using one.
		 */
		public double roadFee; // 路费
		
		public double washFee; // 洗车费
		
		@Nullable
		public double parkingFee; // 停车费, -1表示未填
		
		public double tireFee; // 换胎费
		
		public double otherFee; // 其他费用
		
		public double gasPrice; // 加油单价
		
		public String journeyNote; // 行程事由
		
		public TripDetail(SoapObject soapObject){	
			// Both the presence test and the non-empty test are needed: an empty time is skipped
			// instead of being read as a date, so the field stays null.
			if(soapObject.hasProperty("BeginTime")
					&& !soapObject.getProperty("BeginTime").toString().equals("")){
				beginTime = SoapUtils.getDate(soapObject, "BeginTime");
			}
			if(soapObject.hasProperty("EndTime")
				&& !soapObject.getProperty("EndTime").toString().equals("")){
				endTime = SoapUtils.getDate(soapObject, "EndTime");
			}
			// Unlike the fees below, these properties are read with no presence or empty check.
			beginKm = SoapUtils.getDouble(soapObject, "BeginKM");
			endKm = SoapUtils.getDouble(soapObject, "EndKM");
			// The reply key is Internal, and getPropertyInfo index 4 uses the same name for this
			// field.
			internalInfo = SoapUtils.getString(soapObject, "Internal");
			externalInfo = SoapUtils.getString(soapObject, "ExternalInfo");
			accommodation = SoapUtils.getDouble(soapObject, "Accommodation");
			mealFee = SoapUtils.getDouble(soapObject, "MealFee");
			feeAmount = SoapUtils.getDouble(soapObject, "FeeAmount");
			transit = SoapUtils.getDouble(soapObject, "Transit");
			commission = SoapUtils.getDouble(soapObject, "Commission");
			gasType = SoapUtils.getString(soapObject, "GasType");
			// gasLiters is read from the GasKL property, which getPropertyInfo index 12 also uses.
			gasLiters = SoapUtils.getDouble(soapObject, "GasKL");
			// An empty RoadFee becomes -1.0, the marker hasRoadFee tests; the next five fees
			// follow the same pattern, so for example an empty WashFee gives washFee -1.0 and
			// hasWashFee false, while any other value is read with getDouble.
			if(soapObject.getProperty("RoadFee").equals("")){
				roadFee = -1.0;
			} else {
				roadFee = SoapUtils.getDouble(soapObject, "RoadFee");
			}
			if(soapObject.getProperty("WashFee").equals("")){
				washFee = -1.0;
			} else {
				washFee = SoapUtils.getDouble(soapObject, "WashFee");
			}
			if(soapObject.getProperty("ParkingFee").equals("")){
				parkingFee = -1.0;
			} else {
				parkingFee = SoapUtils.getDouble(soapObject, "ParkingFee");
			}
			if(soapObject.getProperty("TireFee").equals("")){
				tireFee = -1.0;
			} else {
				tireFee = SoapUtils.getDouble(soapObject, "TireFee");
			}
			if(soapObject.getProperty("OtherFee").equals("")){
				otherFee = -1.0;
			} else {
				otherFee = SoapUtils.getDouble(soapObject, "OtherFee");
			}
			// gasPrice uses the same -1.0 marker, which hasGasPrice tests.
			if(soapObject.getProperty("GasPrice").equals("")){
				gasPrice = -1.0;
			} else {
				gasPrice = SoapUtils.getDouble(soapObject, "GasPrice");
			}
			journeyNote = SoapUtils.getString(soapObject, "JourneyNote");	
		}
		
		/**
		 * Compares exactly with -1.0, so a real amount of -1.0 in the reply would also read as
		 * missing.
		 */
		public boolean hasGasPrice(){
			if(gasPrice != -1.0){
				return true;
			} else {
				return false;
			}
		}
		
		public boolean hasOtherFee(){
			if(otherFee != -1.0){
				return true;
			} else {
				return false;
			}
		}
		
		public boolean hasParkingFee(){
			if(parkingFee != -1.0){
				return true;
			} else {
				return false;
			}
		}
		
		public boolean hasRoadFee(){
			if(roadFee != -1.0){
				return true;
			} else {
				return false;
			}
		}
		
		public boolean hasTireFee(){
			if(tireFee != -1.0){
				return true;
			} else {
				return false;
			}
		}
		
		public boolean hasWashFee(){
			if(washFee != -1.0){
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Numbers are sent as Java's default double text, so beginKm 1200 becomes "1200.0", and a
		 * missing fee goes out as "-1.0" rather than as empty text.
		 */
		@Override
		public Object getProperty(int index) {
			switch (index) {
			case 0:
				return SoapUtils.formatDateTime(beginTime);
			case 1:
				return SoapUtils.formatDateTime(endTime);
			case 2:
				return "" + beginKm;
			case 3:
				return "" + endKm;
			case 4:
				return internalInfo;
			case 5:
				return externalInfo;
			case 6:
				return "" + accommodation;
			case 7:
				return "" + mealFee;
			case 8:
				return "" + feeAmount;
			case 9:
				return "" + transit;
			case 10:
				return "" + commission;
			case 11:
				return gasType;
			case 12:
				return "" + gasLiters;
			case 13:
				return "" + roadFee;
			case 14:
				return "" + washFee;
			case 15:
				return "" + parkingFee;
			case 16:
				return "" + tireFee;
			case 17:
				return "" + otherFee;
			case 18:
				return "" + gasPrice;
			case 19:
				return journeyNote;									
			}
			// Indices outside 0 to 19 return null.
			return null;

		}

		// 这里对应的是对象类所对应的属性的数量
		@Override
		public int getPropertyCount() {
			return 20;
		}

		// 每个属性的设置，index是上面getProperty方法里面的属性的index
		@Override
		public void setProperty(int index, Object value) {
			// Numeric indices use Double.parseDouble, which throws NumberFormatException on empty
			// or non-numeric text; "-1.0" parses back to the missing-fee marker, so the text
			// getProperty produces can be read back here.
			switch (index) {
			case 0:
				// Times are parsed with DateUtils while getProperty formats them with SoapUtils;
				// both must use the same pattern for a round trip.
				beginTime = DateUtils.parseDate(value.toString());
				break;
				
			case 1:
				endTime = DateUtils.parseDate(value.toString());
				break;
				
			case 2:
				beginKm = Double.parseDouble(value.toString());
				break;
				
			case 3:
				endKm = Double.parseDouble(value.toString());
				break;
				
			case 4:
				internalInfo = value.toString();
				break;
				
			case 5:
				externalInfo = value.toString();
				break;
			
			case 6:
				accommodation = Double.parseDouble(value.toString());
				break;
				
			case 7:
				mealFee = Double.parseDouble(value.toString());
				break;
			
			case 8:
				feeAmount = Double.parseDouble(value.toString());
				break;
			
			case 9:
				transit = Double.parseDouble(value.toString());
				break;
				
			case 10:
				commission = Double.parseDouble(value.toString());
				break;
				
			case 11:
				gasType = value.toString();
				break;
				
			case 12:
				gasLiters = Double.parseDouble(value.toString());
				break;
				
			case 13:
				roadFee = Double.parseDouble(value.toString());
				break;
				
			case 14:
				washFee = Double.parseDouble(value.toString());
				break;
				
			case 15:
				parkingFee = Double.parseDouble(value.toString());
				break;
			
			case 16:
				tireFee = Double.parseDouble(value.toString());
				break;
			
			case 17:
				otherFee = Double.parseDouble(value.toString());
				break;
			
			case 18:
				gasPrice = Double.parseDouble(value.toString());
				break;
				
			case 19:
				journeyNote = value.toString();
				break;	
				
			// Unknown indices are ignored and leave every field unchanged.
			default:
				break;
			}
		}

		// Ksoap在通信过程中会根据这里property的名字、类型和命名空间来解析对应的值
		// 这部分与WebService的WSDL相对应
		@SuppressWarnings("unchecked")
		@Override
		public void getPropertyInfo(int index, Hashtable arg1,
				PropertyInfo info) {
			// Every entry, the numeric ones included, is typed String to match the text
			// getProperty produces; these names must stay equal to the keys the constructor reads,
			// such as Internal for internalInfo and GasKL for gasLiters.
			switch (index) {
			case 0:

				info.name = "BeginTime";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
				
			case 1:

				info.name = "EndTime";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
				
			case 2:

				info.name = "BeginKM";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
				
			case 3:

				info.name = "EndKM";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
				
			case 4:

				info.name = "Internal";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
				
			case 5:

				info.name = "ExternalInfo";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
			
			case 6:

				info.name = "Accommodation";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
			
			case 7:

				info.name = "MealFee";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
				
			case 8:

				info.name = "FeeAmount";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
				
			case 9:

				info.name = "Transit";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;	
				
			case 10:

				info.name = "Commission";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;	
				
			case 11:

				info.name = "GasType";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;	
				
			case 12:

				info.name = "GasKL";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;	
				
			case 13:

				info.name = "RoadFee";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;	
				
			case 14:

				info.name = "WashFee";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;	
				
			case 15:

				info.name = "ParkingFee";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;	
				
			case 16:

				info.name = "TireFee";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;	
				
			case 17:

				info.name = "OtherFee";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;															
				
			case 18:

				info.name = "GasPrice";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
				
			case 19:

				info.name = "JourneyNote";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;				
			}

		}
		
		/**
		 * Joins all twenty values without separators; missing fees show as -1.0 and numbers appear
		 * in default double text.
		 */
		public String toString() {
			return SoapUtils.formatDateTime(beginTime) + SoapUtils.formatDateTime(endTime)
							+ Double.toString(beginKm) + Double.toString(endKm)
							+ internalInfo + externalInfo
							+ Double.toString(accommodation) + Double.toString(mealFee)
							+ Double.toString(feeAmount) + Double.toString(transit)
							+ Double.toString(commission) + gasType + Double.toString(gasLiters)
							+ Double.toString(roadFee) + Double.toString(washFee)
							+ Double.toString(parkingFee) + Double.toString(tireFee) 
							+ Double.toString(otherFee) + Double.toString(gasPrice) + journeyNote;
			
		}
	}
