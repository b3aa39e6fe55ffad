/*
 * Carries a driver score and a text evaluation that ksoap2 can put into or take from a SOAP
 * message. The KvmSerializable methods address the two fields by index, 0 for the score and 1 for
 * the evaluation, and getPropertyCount, getProperty, setProperty and getPropertyInfo must all keep
 * that numbering.
 */
package app.dispatch;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DriverEvaluation implements KvmSerializable
	{

		public int driverScore;
		
		public String driverEvaluate;
		
		/**
		 * An instance made here starts with score 0 and a null evaluation, and can be filled
		 * afterwards through setProperty or the setters.
		 */
		public DriverEvaluation(){}
		
		public DriverEvaluation(int driverScore, String driverEvaluate){
			this.driverScore = driverScore;
			this.driverEvaluate = driverEvaluate;
		}

		public String getDriverEvaluate() {
			return driverEvaluate;
		}

		public int getDriverScore() {
			return driverScore;
		}

		public void setDriverEvaluate(String driverEvaluate) {
			this.driverEvaluate = driverEvaluate;
		}

		public void setDriverScore(int driverScore) {
			this.driverScore = driverScore;
		}
		
		

		@Override
		public Object getProperty(int index) {
			switch (index) {
			case 0:
				return driverScore;
			case 1:
				return driverEvaluate;
			
			default:
			
				return null;
			}
		}

		// 这里对应的是对象类所对应的属性的数量
		@Override
		public int getPropertyCount() {
			return 2;
		}

		// 每个属性的设置，index是上面getProperty方法里面的属性的index
		@Override
		public void setProperty(int index, Object value) {
			switch (index) {
			case 0:
				// Integer.parseInt throws NumberFormatException for text such as "" or "4.5", and
				// a null value fails at toString.
				driverScore = Integer.parseInt(value.toString());
				break;
				
			case 1:
				driverEvaluate = value.toString();
				break;
				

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
			switch (index) {
			case 0:

				info.name = "driverScore";
				info.type = int.class;
				info.namespace = "http://vendor.example/mobile/";
				break;
			case 1:

				info.name = "driverEvaluate";
				info.type = String.class;
				info.namespace = "http://vendor.example/mobile/";
				break;

			}
		}
		
		/**
		 * Joins the fields with no separator, so a score of 5 and the text "good" print as 5good.
		 */
		public String toString() {
			return Integer.toString(driverScore) + driverEvaluate;
		}
		


	}
