/*
 * Builds one HL7 version 2.4 message for each kind of exchange in the program: sample and QC
 * results, sample-information queries and their replies, device status, consumable inventory,
 * event logs, remote commands and acknowledgements. Each message is encoded to ER7 pipe text,
 * printed, parsed back and cast to its own class. Every builder method follows the same path:
 * create the typed message, fill MSH, fill the body segments through index-0 getters that create
 * groups and repetitions on demand, encode with a PipeParser from a new DefaultHapiContext, print,
 * parse and cast. The class holds no fields, so the builders share no state and can run in any
 * order. main calls the scenarios in a fixed order. The grouping methods chain query, reply and
 * acknowledgement builders in the order an exchange runs.
 */
package test;

import ca.uhn.hl7v2.DefaultHapiContext;
import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.DataTypeException;
import ca.uhn.hl7v2.model.Message;
import ca.uhn.hl7v2.model.v24.message.ACK;
import ca.uhn.hl7v2.model.v24.message.DSR_Q03;
import ca.uhn.hl7v2.model.v24.message.EAC_U07;
import ca.uhn.hl7v2.model.v24.message.EAR_U08;
import ca.uhn.hl7v2.model.v24.message.ESR_U02;
import ca.uhn.hl7v2.model.v24.message.ESU_U01;
import ca.uhn.hl7v2.model.v24.message.INR_U06;
import ca.uhn.hl7v2.model.v24.message.INU_U05;
import ca.uhn.hl7v2.model.v24.message.LSR_U13;
import ca.uhn.hl7v2.model.v24.message.LSU_U12;
import ca.uhn.hl7v2.model.v24.message.ORF_R04;
import ca.uhn.hl7v2.model.v24.message.ORU_R01;
import ca.uhn.hl7v2.model.v24.message.QCK_Q02;
import ca.uhn.hl7v2.model.v24.message.QRY_Q02;
import ca.uhn.hl7v2.model.v24.message.QRY_R02;
import ca.uhn.hl7v2.model.v24.segment.DSC;
import ca.uhn.hl7v2.model.v24.segment.DSP;
import ca.uhn.hl7v2.model.v24.segment.ECD;
import ca.uhn.hl7v2.model.v24.segment.ECR;
import ca.uhn.hl7v2.model.v24.segment.EQP;
import ca.uhn.hl7v2.model.v24.segment.EQU;
import ca.uhn.hl7v2.model.v24.segment.ERR;
import ca.uhn.hl7v2.model.v24.segment.INV;
import ca.uhn.hl7v2.model.v24.segment.ISD;
import ca.uhn.hl7v2.model.v24.segment.MSA;
import ca.uhn.hl7v2.model.v24.segment.MSH;
import ca.uhn.hl7v2.model.v24.segment.OBR;
import ca.uhn.hl7v2.model.v24.segment.OBX;
import ca.uhn.hl7v2.model.v24.segment.PID;
import ca.uhn.hl7v2.model.v24.segment.QAK;
import ca.uhn.hl7v2.model.v24.segment.QRD;
import ca.uhn.hl7v2.model.v24.segment.QRF;
import ca.uhn.hl7v2.model.v24.segment.ROL;
import ca.uhn.hl7v2.parser.EncodingNotSupportedException;
import ca.uhn.hl7v2.parser.Parser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class demonstrates the simple use of HAPI to parse an ER7-encoded message.
 *
 */
public class ExampleParseMessages {

	/**
	 * Runs nine scenarios in a fixed order inside one try block. If an HL7Exception escapes a
	 * scenario, for example from a setValue or encode call, every scenario after it is skipped.
	 * GetSampleInfoFromLIS and QuerySampleResultOrQCResult catch HL7Exception themselves, so they
	 * cannot end the run this way. A parse failure inside a builder is caught in that builder and
	 * only ends that builder early.
	 */
	public static void main(String[] args) {
		
		try {		
			ExampleParseMessages.SampleResult();	
			ExampleParseMessages.QCResult();
			ExampleParseMessages.GetSampleInfoFromLIS();
			ExampleParseMessages.QuerySampleResultOrQCResult();
			ExampleParseMessages.MadicalUpdate();
			ExampleParseMessages.MadicalRuery();
			ExampleParseMessages.EventOrLogUpdate();
			ExampleParseMessages.EventOrLogQuery();
			// RemoteControl runs last and has no catch of its own, so any HL7Exception from its
			// four steps is handled by the catch below.
			ExampleParseMessages.RemoteControl();
		
		} catch (HL7Exception e) {
			// Only HL7Exception and its subclasses are caught here. A runtime exception, such as a
			// ClassCastException from one of the casts after parsing, is not caught and ends main
			// with that exception.
			e.printStackTrace();
		}

	}

	//函数：样本结果

	public static void SampleResult() throws DataTypeException, HL7Exception{

		// Builds an ORU^R01 with one patient, one order holding one observation, and a closing DSC
		// segment. It then round-trips the message through the pipe parser and prints the type and
		// trigger read back from the parsed copy. Failures from setValue and encode are not caught
		// here and propagate to main.
		ORU_R01  oru = new ORU_R01();
		//Init ORU_R01
		MSH msh = oru.getMSH();

		// The pipe encoder takes the field separator from MSH-1, so this must be set before encode
		// runs; if it is missing, encoding fails with an HL7Exception instead of producing text.
		msh.getFieldSeparator().setValue("|");
		// The Java literal gives four characters: caret, tilde, backslash and ampersand, because
		// the doubled backslash is one escaped backslash. In ER7 these are the component,
		// repetition, escape and subcomponent separators, in that order.
		msh.getEncodingCharacters().setValue("^~\\&");
		msh.getSendingApplication().setValue("发送应用程序");
		// Sending and receiving facilities are HD composites. Namespace ID, universal ID and
		// universal ID type are its three components, so each facility encodes as one field with
		// three caret-separated parts.
		msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
		msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
		msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
		msh.getReceivingApplication().setValue("接收应用程序");
		msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
		msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
		msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");

		//create test date
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		// The pattern gives a 14-digit stamp in the JVM's default time zone: a four-digit year,
		// then two digits each for month, day, hour, minute and second, with no separators. The
		// hard-coded timestamps set below use the same layout.
		String strDate=sdf.format(new Date()); 
		msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
		// MSH-9 is written as three components: type ORU, trigger R01 and structure ORU_R01. On
		// parse, HAPI uses these together with the version in MSH-12 to choose which message class
		// to build, which is what lets the cast after parsing succeed.
		msh.getMessageType().getMessageType().setValue("ORU");
		msh.getMessageType().getTriggerEvent().setValue("R01");
		msh.getMessageType().getMessageStructure().setValue("ORU_R01"); 
		// This control ID text is identical across all builders. The MSA segments in the reply and
		// acknowledgement messages carry the same text in MSA-2, the field an acknowledgement uses
		// to name the message it answers.
		msh.getMessageControlID().setValue("消息控制ID");
		msh.getProcessingID().setValue("P");
		// MSH-12 sets version 2.4, matching the v24 model classes imported above. The parser reads
		// this field to pick the v24 package when it rebuilds the message from text.
		msh.getVersionID().getVersionID().setValue("2.4");
		msh.getApplicationAcknowledgmentType().setValue("0");
		msh.getCountryCode().setValue("CHN");
		msh.getCharacterSet().setValue("UTF8");

		//Init PID_Patient
		PID pid = oru.getPATIENT_RESULT(0).getPATIENT().getPID();

		// getPATIENT_RESULT(0) and getPATIENT() above create the first patient-result group and
		// its patient group on first access, so PID already exists when its fields are set. Set ID
		// 1 numbers it as the first PID.
		pid.getSetIDPID().setValue("1");
		pid.getPatientID().setValue("身份证号");
		// All three setters write into repetition 0 of the patient identifier list. The values
		// therefore become three caret-separated components of a single repetition, not three
		// repetitions separated by tildes.
		pid.getPatientIdentifierList(0).getID().setValue("病历号");
		pid.getPatientIdentifierList(0).getCheckDigit().setValue("住院号");
		pid.getPatientIdentifierList(0).getCodeIdentifyingTheCheckDigitSchemeEmployed().setValue("床号");	

		pid.getPatientName().setValue("患者姓名");
		// Birth time uses the same 14-character layout as the generated header timestamp, but it
		// is a fixed literal and does not depend on the current clock.
		pid.getDateTimeOfBirth().getTimeOfAnEvent().setValue("19750205102023");
		pid.getAdministrativeSex().setValue("F");
		pid.getBloodType().setValue("血型");
		pid.getPatientAddress().setValue("患者地址");

		pid.getPhoneNumberHome().setValue("家中电话");
		pid.getPhoneNumberBusiness().setValue("手机号");

		pid.getSSNNumberPatient().setValue("社保号");
		pid.getEthnicGroup().setValue("民族");
		pid.getBirthPlace().setValue("籍贯");

		//Init OBR_Observation
		OBR obr = oru.getPATIENT_RESULT(0).getORDER_OBSERVATION(0).getOBR();
		
		// OBR is reached through ORDER_OBSERVATION(0) inside the same PATIENT_RESULT(0) group that
		// holds the PID, which ties the order to that patient. Set ID 1 numbers it as the first
		// order.
		obr.getSetIDOBR().setValue("1");
		obr.getSampleBarCode().setValue("样本条码");
		obr.getSampleID().setValue("样本编号");
		// Observation start, observation end and specimen-received times share one literal, so the
		// encoded message shows no time elapsed between them.
		obr.getObservationDateTime().getTimeOfAnEvent().setValue("20131010092536");
		obr.getObservationEndDateTime().getTimeOfAnEvent().setValue("20131010092536");		 
		obr.getRelevantClinicalInfo().setValue("病人诊断信息");
		obr.getSpecimenReceivedDateTime().getTimeOfAnEvent().setValue("20131010092536");
		obr.getSampleType().setValue("样本类型");	
		obr.getSubmittingPhysician().setValue("送检医师");
		obr.getSubmittingDepartment().setValue("送检科室");
		obr.getAttendingPhysician().setValue("主治医师");
		obr.getTreatDepartment().setValue("治疗科室");

		// OBSERVATION(0) is created inside the order group used above, which nests this result
		// under that OBR. A second result for the same order would go in getOBSERVATION(1) with
		// its own set ID.
		OBX obx = oru.getPATIENT_RESULT(0).getORDER_OBSERVATION(0).getOBSERVATION(0).getOBX();
		
		obx.getSetIDOBX().setValue("1");
		obx.getValueType().setValue("NM");
		obx.getProjectID().setValue("项目ID");
		obx.getProjectName().setValue("项目名称");
		obx.getObservationResult().setValue("结果");
		obx.getUnits().setValue("单位");
		obx.getReferencesRange().setValue("参考值范围");
		obx.getAbnormalFlags().setValue("不正常标记");		
		obx.getObservationResultStatus().setValue("结果状态");
		obx.getOriginalResult().setValue("原始结果");
		obx.getDateTimeOfTheObservation().getTimeOfAnEvent().setValue("20131010092536");
		obx.getResponsibleObserver().setValue("观察负责人");

		// DSC belongs to the message level, after the PATIENT_RESULT group, so it is encoded as
		// the last segment of this ORU_R01.
		DSC dsc = oru.getDSC();
		dsc.getContinuationPointer().setValue("1");
		dsc.getContinuationStyle().setValue("F");
		
		// A new DefaultHapiContext is built for each message. Its pipe parser does both the
		// encoding and the parsing, so the round trip uses the same parser settings in both
		// directions.
		Parser hl7Parser = new DefaultHapiContext().getPipeParser();

		// encode turns the object tree into ER7 text. Segments are joined with carriage returns
		// and fields with the MSH-1 separator, and trailing empty fields and components are left
		// out.
		String parsedMessage = hl7Parser.encode(oru);
		System.out.println("Printing ER7 Encoded Message:");
		System.out.println(parsedMessage);

		Message message = null;

		try {
			// parse rebuilds the message from the printed text alone. A value that does not
			// survive encoding, or an MSH-9 and MSH-12 pair the parser cannot map to a class,
			// surfaces here rather than at encode time.
			message = hl7Parser.parse(parsedMessage);
		} catch (EncodingNotSupportedException e1) {			
			e1.printStackTrace();
			return;
		} catch (HL7Exception e1) {
			e1.printStackTrace();
			return;
		}

		// The cast holds because MSH-9 and MSH-12 above name ORU_R01 in version 2.4. If they named
		// another structure, the parser would build a different class and this line would throw
		// ClassCastException.
		ORU_R01 parsedoru = (ORU_R01) message;

		MSH parsedmsh = parsedoru.getMSH();
		// The parsed copy is walked with the same group path and repetition 0 used to build it.
		// Each reference therefore points to a segment the parser already filled, not a newly
		// created empty one.
		PID parsedpid = parsedoru.getPATIENT_RESULT(0).getPATIENT().getPID();
		OBR parsedobr = parsedoru.getPATIENT_RESULT(0).getORDER_OBSERVATION(0).getOBR();
		OBX parsedobx = parsedoru.getPATIENT_RESULT(0).getORDER_OBSERVATION(0).getOBSERVATION(0).getOBX();

		// Type and trigger are read from the parsed MSH, not the built one. The printed pair, ORU
		// R01, therefore confirms that MSH-9 survived the encode and parse cycle.
		String parsedmsh_message_type = parsedmsh.getMessageType().getMessageType().getValue();
		String parsedmsh_trigger_event = parsedmsh.getMessageType().getTriggerEvent().getValue();
		
		System.out.println(parsedmsh_message_type + " " + parsedmsh_trigger_event);
	}


	//函数：质控结果

	public static void QCResult() throws DataTypeException, HL7Exception{

		// Builds a second ORU^R01 carrying quality-control data. It fills only MSH, one OBR with
		// the QC-specific setters, one OBX and DSC. No PID is created, so the patient-result group
		// holds an order without a patient group.
		ORU_R01  oru = new ORU_R01();
		//Init ORU_R01
		MSH msh = oru.getMSH();

		msh.getFieldSeparator().setValue("|");
		msh.getEncodingCharacters().setValue("^~\\&");
		msh.getSendingApplication().setValue("发送应用程序");
		msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
		msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
		msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
		msh.getReceivingApplication().setValue("接收应用程序");
		msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
		msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
		msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");

		//create test date
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		String strDate=sdf.format(new Date()); 
		msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
		msh.getMessageType().getMessageType().setValue("ORU");
		msh.getMessageType().getTriggerEvent().setValue("R01");
		msh.getMessageType().getMessageStructure().setValue("");
		msh.getMessageControlID().setValue("消息控制ID");
		msh.getProcessingID().setValue("P");
		msh.getVersionID().getVersionID().setValue("2.4");
		msh.getApplicationAcknowledgmentType().setValue("0");
		msh.getCountryCode().setValue("CHN");
		msh.getCharacterSet().setValue("UTF8");

		//Init OBR_Observation
		OBR obr = oru.getPATIENT_RESULT(0).getORDER_OBSERVATION(0).getOBR();
		
		// The set ID is written as 2 even though this OBR is the first repetition, reached with
		// index 0. The set ID is plain text and is not derived from the repetition index.
		obr.getSetIDOBR().setValue("2");
		obr.getQCProjectID().setValue("项目编号");
		obr.getQCProjectName().setValue("项目名称");
		obr.getQCTestTime().getTimeOfAnEvent().setValue("20131010092536");
		obr.getQCLiquidQuantity().setValue("1");
		obr.getQCLiquidID().setValue("质控编号");
		obr.getQCLiquidName().setValue("质控液名称");
		// The valid-until time uses the same 14-digit layout, and its time part, 235959, marks the
		// last second of that day.
		obr.getQCLiquidValidDate().getTimeOfAnEvent().setValue("20151010235959");
		obr.getQCLiquidBatchNo().setValue("质控批号");
		obr.getQCScope().setValue("质控范围");
		obr.getQCLiquidDensityLevel().setValue("质控液浓度水平");
		obr.getQCLiquidDensityAV().setValue("质控液均值");
		obr.getQCLiquidSD().setValue("质控液标准差");
		obr.getQCTestResult().setValue("质控液测试结果");
		obr.getQCReagentBatchNo().setValue("质控试剂批号");

		
		// The result segment is nested under the QC order exactly as in SampleResult. Both ORU
		// messages therefore share one group layout and differ only in which OBR fields carry
		// data.
		OBX obx = oru.getPATIENT_RESULT(0).getORDER_OBSERVATION(0).getOBSERVATION(0).getOBX();
		
		obx.getSetIDOBX().setValue("1");
		obx.getValueType().setValue("NM");
		obx.getProjectID().setValue("项目ID");
		obx.getProjectName().setValue("项目名称");
		obx.getObservationResult().setValue("结果");
		obx.getUnits().setValue("单位");
		obx.getReferencesRange().setValue("参考值范围");
		obx.getAbnormalFlags().setValue("不正常标记");
		obx.getObservationResultStatus().setValue("结果状态");
		obx.getOriginalResult().setValue("原始结果");
		obx.getDateTimeOfTheObservation().getTimeOfAnEvent().setValue("20131010092536");
		obx.getResponsibleObserver().setValue("观察负责人");
		
		DSC dsc = oru.getDSC();
		dsc.getContinuationPointer().setValue("1");
		dsc.getContinuationStyle().setValue("F");
		
		Parser hl7Parser = new DefaultHapiContext().getPipeParser();

		String parsedMessage = hl7Parser.encode(oru);
		System.out.println("Printing ER7 Encoded Message:");
		System.out.println(parsedMessage);

		Message message = null;

		try {
			message = hl7Parser.parse(parsedMessage);
		} catch (EncodingNotSupportedException e1) {			
			e1.printStackTrace();
			return;
		} catch (HL7Exception e1) {
			e1.printStackTrace();
			return;
		}

		ORU_R01 parsedoru = (ORU_R01) message;

		MSH parsedmsh = parsedoru.getMSH();
		// Only MSH and OBR are read from the parsed copy. The line printed below takes type and
		// trigger from the parsed MSH, giving ORU R01 as in the sample-result case.
		OBR parsedobr = parsedoru.getPATIENT_RESULT(0).getORDER_OBSERVATION(0).getOBR();

		String parsedmsh_message_type = parsedmsh.getMessageType().getMessageType().getValue();
		String parsedmsh_trigger_event = parsedmsh.getMessageType().getTriggerEvent().getValue();
		
		System.out.println(parsedmsh_message_type + " " + parsedmsh_trigger_event);
	}
	
	//函数：从LIS中获取样本信息 
	
	public static void GetSampleInfoFromLIS(){		
		
		// Runs the sample-information exchange in order: the query, the query acknowledgement, the
		// display response, and finally an ACK for trigger Q03. One catch covers all four calls. A
		// failure in any of them skips the rest of this sequence but returns normally to main, so
		// later scenarios still run.
		try {
			QRY_Q02();
			QCK_Q02();
			DSR_Q03();
			// The first three arguments become the ACK's MSH-9 type, trigger and structure. With
			// these values MSH-9 encodes as ACK^Q03^ACK, and the structure component ACK is what
			// the cast inside OkACK relies on.
			ExampleParseMessages.OkACK("ACK", "Q03", "ACK", "1");
			
		} catch (HL7Exception e) {
			e.printStackTrace();
		}	
	
	}
	
	//函数：从LIS查询仪器反馈的原始结果或质控结果
	
	public static void QuerySampleResultOrQCResult(){
		// Builds the result query and then the ORF^R04 reply that carries the result. The local
		// catch keeps an HL7Exception from reaching main, but if QRY_R02 throws, ORF_R04 is
		// skipped.
		try {
			QRY_R02();
			ORF_R04();
		} catch (HL7Exception e) {
			e.printStackTrace();
		}
	}
	
	//函数：仪器状态更新
    //ESU_U01 Message
	public static void DeviceStateUpdate() throws HL7Exception{
		// Builds an ESU^U01 status update from MSH, an EQU equipment segment, one ISD interaction
		// segment and a ROL segment, then round-trips it. Setter and encode failures propagate to
		// the caller as HL7Exception.
		ESU_U01 esu = new ESU_U01();
		//Init ESU_U01
		MSH msh = esu.getMSH();

		msh.getFieldSeparator().setValue("|");
		msh.getEncodingCharacters().setValue("^~\\&");
		msh.getSendingApplication().setValue("发送应用程序");
		msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
		msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
		msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
		msh.getReceivingApplication().setValue("接收应用程序");
		msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
		msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
		msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");
		//create test date
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		String strDate=sdf.format(new Date()); 
		msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
		msh.getMessageType().getMessageType().setValue("ESU");
		msh.getMessageType().getTriggerEvent().setValue("U01");
		msh.getMessageType().getMessageStructure().setValue("ESU_U01"); 
		msh.getMessageControlID().setValue("消息控制ID");
		msh.getProcessingID().setValue("P");
		msh.getVersionID().getVersionID().setValue("2.4");
		msh.getApplicationAcknowledgmentType().setValue("0");
		msh.getCountryCode().setValue("CHN");
		msh.getCharacterSet().setValue("UTF8");
		//EQUIPMENT
		EQU equ = esu.getEQU();
		//EQU.1
		equ.getEquipmentInstanceIdentifier().getEntityIdentifier().setValue("设备标识符");
		// EQU-1 is an EI composite. Entity identifier, namespace ID and universal ID are its first
		// three components, so these three setters produce one field with caret-separated parts.
		equ.getEquipmentInstanceIdentifier().getNamespaceID().setValue("设备名称");
		equ.getEquipmentInstanceIdentifier().getUniversalID().setValue("机构ID");
		//EQU.2
		equ.getEventDateTime().getTimeOfAnEvent().setValue("");
		//EQU.3
		equ.getEquipmentState().getIdentifier().setValue("设备状态标识符");
		// EQU-3 through EQU-5 are CE composites, each filled with only an identifier and a text
		// component. The remaining coding components stay empty and are dropped from the end of
		// each encoded field.
		equ.getEquipmentState().getText().setValue("设备状态文本");
		//EQU.4
		equ.getLocalRemoteControlState().getIdentifier().setValue("本地/远程控制状态标识符");
		equ.getLocalRemoteControlState().getText().setValue("本地/远程控制状态文本");
		//EQU.5
		equ.getAlertLevel().getIdentifier().setValue("告警级别标识符");
		equ.getAlertLevel().getText().setValue("告警级别文本");
        //ISD
		ISD isd = esu.getISD(0);
		// ISD repeats in ESU_U01, so it is taken by index 0, which creates the first repetition.
		// EQU and ROL occur once and are fetched without an index.
		isd.getReferenceInteractionNumberUniqueidentifier().setValue("相互作用唯一标识符");
		
		// ISD-2 and ISD-3 are coded composites filled with identifier and text, while ISD-1 above
		// is a single value.
		isd.getInteractionTypeIdentifier().getIdentifier().setValue("相互作用类型标识符");
		isd.getInteractionTypeIdentifier().getText().setValue("相互作用类型文本");

		isd.getInteractionActiveState().getIdentifier().setValue("相互作用状态标识符");
		isd.getInteractionActiveState().getText().setValue("相互作用状态文本");
		// ROL is filled with the same role block used by each equipment message in this class:
		// instance ID, action code, role, person, action reason, organization type, one office
		// address and a phone.
		ROL rol = esu.getROL();
		
		rol.getRoleInstanceID().setValue("角色实例ID");
		rol.getActionCode().setValue("行为码");
		rol.getRoleROL().getIdentifier().setValue("角色ID");
		rol.getRoleROL().getText().setValue("角色描述");

		rol.getRolePerson().setValue("角色人");

		rol.getRoleActionReason().getIdentifier().setValue("行动原因ID");
		rol.getRoleActionReason().getText().setValue("行动原因描述");

		rol.getOrganizationUnitTypeROL().getIdentifier().setValue("组织ID");
		rol.getOrganizationUnitTypeROL().getText().setValue("组织描述");

		// Office or home address is a repeating field. Repetition 0 is created here, and only the
		// street-or-mailing-address subcomponent of its street address is filled.
		rol.getOfficeHomeAddress(0).getStreetAddress().getStreetOrMailingAddress().setValue("办公室/家庭详细地址");
		rol.getPhone().setValue("角色实例联系方式");
		
		Parser hl7Parser = new DefaultHapiContext().getPipeParser();

		String parsedMessage = hl7Parser.encode(esu);
		System.out.println("Printing ER7 Encoded Message:");
		System.out.println(parsedMessage);

		Message message = null;

		try {
			message = hl7Parser.parse(parsedMessage);
		} catch (EncodingNotSupportedException e1) {			
			e1.printStackTrace();
			return;
		} catch (HL7Exception e1) {
			e1.printStackTrace();
			return;
		}

		// The parsed ESU_U01 is read through the same getters used to build it. Those repetitions
		// already exist in the parsed copy, so the getters return the parsed segments instead of
		// creating empty ones.
		ESU_U01 parsedesu = (ESU_U01) message;

		MSH parsedmsh = parsedesu.getMSH();
		EQU parsedpequ = parsedesu.getEQU();
		ISD parsedpisd = parsedesu.getISD(0);
		ROL parsedprol = parsedesu.getROL();
	}
	
	
    //ESR_U02 for status query
	public static void DeviceStateQuery() throws DataTypeException{
		
		// Builds an ESR^U02 status request from MSH, an EQU carrying only the equipment identifier
		// and event time, and ROL. The method declares only DataTypeException, so the HL7Exception
		// that encode may throw has to be caught inside it.
		ESR_U02 esr = new ESR_U02();
		//Init ESR_U02
		MSH msh = esr.getMSH();

		msh.getFieldSeparator().setValue("|");
		msh.getEncodingCharacters().setValue("^~\\&");
		msh.getSendingApplication().setValue("发送应用程序");
		msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
		msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
		msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
		msh.getReceivingApplication().setValue("接收应用程序");
		msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
		msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
		msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");
		//create test date
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		String strDate=sdf.format(new Date()); 
		msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
		msh.getMessageType().getMessageType().setValue("ESR");
		msh.getMessageType().getTriggerEvent().setValue("U02");
		msh.getMessageType().getMessageStructure().setValue("ESR_U02"); 
		msh.getMessageControlID().setValue("消息控制ID");
		msh.getProcessingID().setValue("P");
		msh.getVersionID().getVersionID().setValue("2.4");
		msh.getApplicationAcknowledgmentType().setValue("0");
		msh.getCountryCode().setValue("CHN");
		msh.getCharacterSet().setValue("UTF8");
		//EQUIPMENT
		EQU equ = esr.getEQU();
		//EQU.1
		equ.getEquipmentInstanceIdentifier().getEntityIdentifier().setValue("设备标识符");
		equ.getEquipmentInstanceIdentifier().getNamespaceID().setValue("设备名称");
		equ.getEquipmentInstanceIdentifier().getUniversalID().setValue("机构ID");
		//EQU.2
		equ.getEventDateTime().getTimeOfAnEvent().setValue("");

		
		ROL rol = esr.getROL();
		
		rol.getRoleInstanceID().setValue("角色实例ID");
		rol.getActionCode().setValue("行为码");
		rol.getRoleROL().getIdentifier().setValue("角色ID");
		rol.getRoleROL().getText().setValue("角色描述");

		rol.getRolePerson().setValue("角色人");

		rol.getRoleActionReason().getIdentifier().setValue("行动原因ID");
		rol.getRoleActionReason().getText().setValue("行动原因描述");

		rol.getOrganizationUnitTypeROL().getIdentifier().setValue("组织ID");
		rol.getOrganizationUnitTypeROL().getText().setValue("组织描述");

		rol.getOfficeHomeAddress(0).getStreetAddress().getStreetOrMailingAddress().setValue("办公室/家庭详细地址");
		rol.getPhone().setValue("角色实例联系方式");
		
		Parser hl7Parser = new DefaultHapiContext().getPipeParser();

		
		// parsedMessage starts as null because Java requires it to be definitely assigned before
		// the print below, and the try block may exit without assigning it.
		String parsedMessage = null;
		
		try {
			parsedMessage = hl7Parser.encode(esr);
		} catch (HL7Exception e) {            
			e.printStackTrace();  
		}
		System.out.println("Printing ER7 Encoded Message:");
		System.out.println(parsedMessage);

		Message message = null;

		try {
			message = hl7Parser.parse(parsedMessage);
		} catch (EncodingNotSupportedException e1) {			
			e1.printStackTrace();
			return;
		} catch (HL7Exception e1) {
			e1.printStackTrace();
			return;
		}

		// The cast target ESR_U02 matches the structure written to MSH-9 above. With a different
		// structure there, the parser would build another class and the cast would throw.
		ESR_U02 parsedesu = (ESR_U02) message;

		MSH parsedmsh = parsedesu.getMSH();
		EQU parsedpequ = parsedesu.getEQU();
		ROL parsedprol = parsedesu.getROL();
	}
	
	
	//函数：耗材更新
    //INU_U05 Message for update
	public static void MadicalUpdate() throws HL7Exception{
		// Builds an INU^U05 inventory update from MSH, a full EQU, one INV and ROL, then
		// round-trips it. The INV describes a consumable with its quantities, expiry and on-board
		// stability window. Setter and encode failures propagate to main and stop the scenarios
		// after this one.
		INU_U05 inu = new INU_U05();
		//MSH segment
		MSH msh = inu.getMSH();

		msh.getFieldSeparator().setValue("|");
		msh.getEncodingCharacters().setValue("^~\\&");
		msh.getSendingApplication().setValue("发送应用程序");
		msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
		msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
		msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
		msh.getReceivingApplication().setValue("接收应用程序");
		msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
		msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
		msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");
		
		//create test date
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		String strDate=sdf.format(new Date()); 
		msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
		msh.getMessageType().getMessageType().setValue("INU");
		msh.getMessageType().getTriggerEvent().setValue("U05");
		msh.getMessageType().getMessageStructure().setValue("INU_U05"); 
		msh.getMessageControlID().setValue("消息控制ID");
		msh.getProcessingID().setValue("P");
		msh.getVersionID().getVersionID().setValue("2.4");
		msh.getApplicationAcknowledgmentType().setValue("0");
		msh.getCountryCode().setValue("CHN");
		msh.getCharacterSet().setValue("UTF8");	
		
		//EQU segment
		EQU equ = inu.getEQU();
		//EQU.1
		equ.getEquipmentInstanceIdentifier().getEntityIdentifier().setValue("设备标识符");
		equ.getEquipmentInstanceIdentifier().getNamespaceID().setValue("设备名称");
		equ.getEquipmentInstanceIdentifier().getUniversalID().setValue("机构ID");
		//EQU.2
		equ.getEventDateTime().getTimeOfAnEvent().setValue("20151210130202");
		//EQU.3
		equ.getEquipmentState().getIdentifier().setValue("设备状态标识符");
		equ.getEquipmentState().getText().setValue("设备状态文本");
		//EQU.4
		equ.getLocalRemoteControlState().getIdentifier().setValue("本地/远程控制状态标识符");
		equ.getLocalRemoteControlState().getText().setValue("本地/远程控制状态文本");
		//EQU.5
		equ.getAlertLevel().getIdentifier().setValue("告警级别标识符");
		equ.getAlertLevel().getText().setValue("告警级别文本");		

		//INV segment
		INV inv = inu.getINV(0);
		// INV repeats in INU_U05, so index 0 creates the first inventory entry. Further
		// consumables would take indices 1, 2 and so on, in that order, since no index can be
		// skipped.
		inv.getSubstanceIdentifier().getIdentifier().setValue("耗材标识符");
		// Substance status is itself a repeating field. Identifier and text both go into
		// repetition 0, so together they form a single coded status.
		inv.getSubstanceStatus(0).getIdentifier().setValue("状态标识符");
		inv.getSubstanceStatus(0).getText().setValue("状态描述文本");
		inv.getSubstanceType().getIdentifier().setValue("耗材类型标识符");
		inv.getSubstanceType().getText().setValue("耗材类型文本");
		// Quantities are stored as text: initial 96 and current 32, so a reader comparing them
		// gets 64 units used. The code itself does no arithmetic on these values.
		inv.getInitialQuantity().setValue("96");
		inv.getCurrentQuantity().setValue("32");
		inv.getQuantityUnits().getIdentifier().setValue("数量单位");
		inv.getExpirationDateTime().getTimeOfAnEvent().setValue("20151210130202");
		inv.getFirstUsedDateTime().getTimeOfAnEvent().setValue("20131210130202");
		// On-board stability duration is a composite with start and end times in one field. In
		// these literals the end is exactly one year after the start.
		inv.getOnBoardStabilityDuration().getStartDateTime().getTimeOfAnEvent().setValue("20131210130202");
		inv.getOnBoardStabilityDuration().getEndDateTime().getTimeOfAnEvent().setValue("20141210130202");
		
		//ROL 
		ROL rol = inu.getROL();
		
		rol.getRoleInstanceID().setValue("角色实例ID");
		rol.getActionCode().setValue("行为码");
		rol.getRoleROL().getIdentifier().setValue("角色ID");
		rol.getRoleROL().getText().setValue("角色描述");

		rol.getRolePerson().setValue("角色人");

		rol.getRoleActionReason().getIdentifier().setValue("行动原因ID");
		rol.getRoleActionReason().getText().setValue("行动原因描述");

		rol.getOrganizationUnitTypeROL().getIdentifier().setValue("组织ID");
		rol.getOrganizationUnitTypeROL().getText().setValue("组织描述");

		rol.getOfficeHomeAddress(0).getStreetAddress().getStreetOrMailingAddress().setValue("办公室/家庭详细地址");
		rol.getPhone().setValue("角色实例联系方式");		
		
		Parser hl7Parser = new DefaultHapiContext().getPipeParser();

		String parsedMessage = hl7Parser.encode(inu);
		System.out.println("Printing ER7 Encoded Message:");
		System.out.println(parsedMessage);

		Message message = null;

		try {
			message = hl7Parser.parse(parsedMessage);
		} catch (EncodingNotSupportedException e1) {			
			e1.printStackTrace();
			return;
		} catch (HL7Exception e1) {
			e1.printStackTrace();
			return;
		}

		INU_U05 parsedesu = (INU_U05) message;

		MSH parsedmsh = parsedesu.getMSH();
		EQU parsedpequ = parsedesu.getEQU();
		INV parsedpinv = parsedesu.getINV(0);
		ROL parsedprol = parsedesu.getROL();
	}
	
	
	//函数：耗材查询

	//INR_U06 Message
	public static void MadicalRuery() throws HL7Exception{
		// Builds an INR^U06 inventory request. Compared with the update, EQU carries only
		// identifier and event time, and INV carries only the substance identifier and one status,
		// without quantities or times.
		INR_U06 inr = new INR_U06();
		//MSH segment
		MSH msh = inr.getMSH();

		msh.getFieldSeparator().setValue("|");
		msh.getEncodingCharacters().setValue("^~\\&");
		msh.getSendingApplication().setValue("发送应用程序");
		msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
		msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
		msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
		msh.getReceivingApplication().setValue("接收应用程序");
		msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
		msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
		msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");

		//create test date
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		String strDate=sdf.format(new Date()); 
		msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
		msh.getMessageType().getMessageType().setValue("INR");
		msh.getMessageType().getTriggerEvent().setValue("U06");
		msh.getMessageType().getMessageStructure().setValue("INR_U06"); 
		msh.getMessageControlID().setValue("消息控制ID");
		msh.getProcessingID().setValue("P");
		msh.getVersionID().getVersionID().setValue("2.4");
		msh.getApplicationAcknowledgmentType().setValue("0");
		msh.getCountryCode().setValue("CHN");
		msh.getCharacterSet().setValue("UTF8");
		//EQUIPMENT
		EQU equ = inr.getEQU();
		//EQU.1
		equ.getEquipmentInstanceIdentifier().getEntityIdentifier().setValue("设备标识符");
		equ.getEquipmentInstanceIdentifier().getNamespaceID().setValue("设备名称");
		equ.getEquipmentInstanceIdentifier().getUniversalID().setValue("机构ID");
		//EQU.2
		equ.getEventDateTime().getTimeOfAnEvent().setValue("20151210130202");

		//INV segment
		INV inv = inr.getINV(0);
		// INV(0) is the only repetition created. Only INV-1 and INV-2 are filled, so the empty
		// fields after them are dropped from the encoded segment.
		inv.getSubstanceIdentifier().getIdentifier().setValue("耗材标识符");
		inv.getSubstanceStatus(0).getIdentifier().setValue("状态标识符");
		inv.getSubstanceStatus(0).getText().setValue("状态描述文本");
		
		//ROL 
		ROL rol = inr.getROL();
		
		rol.getRoleInstanceID().setValue("角色实例ID");
		rol.getActionCode().setValue("行为码");
		rol.getRoleROL().getIdentifier().setValue("角色ID");
		rol.getRoleROL().getText().setValue("角色描述");

		rol.getRolePerson().setValue("角色人");

		rol.getRoleActionReason().getIdentifier().setValue("行动原因ID");
		rol.getRoleActionReason().getText().setValue("行动原因描述");

		rol.getOrganizationUnitTypeROL().getIdentifier().setValue("组织ID");
		rol.getOrganizationUnitTypeROL().getText().setValue("组织描述");

		rol.getOfficeHomeAddress(0).getStreetAddress().getStreetOrMailingAddress().setValue("办公室/家庭详细地址");
		rol.getPhone().setValue("角色实例联系方式");
		
		Parser hl7Parser = new DefaultHapiContext().getPipeParser();

		String parsedMessage = hl7Parser.encode(inr);
		System.out.println("Printing ER7 Encoded Message:");
		System.out.println(parsedMessage);

		Message message = null;

		try {
			message = hl7Parser.parse(parsedMessage);
		} catch (EncodingNotSupportedException e1) {			
			e1.printStackTrace();
			return;
		} catch (HL7Exception e1) {
			e1.printStackTrace();
			return;
		}

		INR_U06 parsedesu = (INR_U06) message;

		MSH parsedmsh = parsedesu.getMSH();
		EQU parsedpequ = parsedesu.getEQU();
		INV parsedpinv = parsedesu.getINV(0);
		ROL parsedprol = parsedesu.getROL();
	}
	
	
	//函数：事件、日志更新

	//LSU_U12 Message for update
	public static void EventOrLogUpdate() throws HL7Exception{
		// Builds an LSU^U12 log update from MSH, a full EQU, one EQP event record with type, ID,
		// time span and transaction text, and ROL, then round-trips it.
		LSU_U12 lsu = new LSU_U12();
		//MSH segment
		MSH msh = lsu.getMSH();

		msh.getFieldSeparator().setValue("|");
		msh.getEncodingCharacters().setValue("^~\\&");
		msh.getSendingApplication().setValue("发送应用程序");
		msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
		msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
		msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
		msh.getReceivingApplication().setValue("接收应用程序");
		msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
		msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
		msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");
		//create test date
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		String strDate=sdf.format(new Date()); 
		msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
		msh.getMessageType().getMessageType().setValue("LSU");
		msh.getMessageType().getTriggerEvent().setValue("U12");
		msh.getMessageType().getMessageStructure().setValue("LSU_U12"); 
		msh.getMessageControlID().setValue("消息控制ID");
		msh.getProcessingID().setValue("P");
		msh.getVersionID().getVersionID().setValue("2.4");
		msh.getApplicationAcknowledgmentType().setValue("0");
		msh.getCountryCode().setValue("CHN");
		msh.getCharacterSet().setValue("UTF8");	
		// EQU is filled field for field as in the inventory update, so both update messages
		// describe the device the same way.
		EQU equ = lsu.getEQU();
		//EQU.1
		equ.getEquipmentInstanceIdentifier().getEntityIdentifier().setValue("设备标识符");
		equ.getEquipmentInstanceIdentifier().getNamespaceID().setValue("设备名称");
		equ.getEquipmentInstanceIdentifier().getUniversalID().setValue("机构ID");
		//EQU.2
		equ.getEventDateTime().getTimeOfAnEvent().setValue("20151210130202");
		//EQU.3
		equ.getEquipmentState().getIdentifier().setValue("设备状态标识符");
		equ.getEquipmentState().getText().setValue("设备状态文本");
		//EQU.4
		equ.getLocalRemoteControlState().getIdentifier().setValue("本地/远程控制状态标识符");
		equ.getLocalRemoteControlState().getText().setValue("本地/远程控制状态文本");
		//EQU.5
		equ.getAlertLevel().getIdentifier().setValue("告警级别标识符");
		equ.getAlertLevel().getText().setValue("告警级别文本");				
		// EQP repeats in LSU_U12. Index 0 creates the first event record, and more records would
		// follow at consecutive indices.
		EQP eqp = lsu.getEQP(0);
		eqp.getEventType().getIdentifier().setValue("事件/日志类型ID");
		eqp.getEventType().getText().setValue("事件类型文本");
		eqp.getEventID().setValue("事件ID");
		// Start and end share one literal, so the recorded event spans zero seconds.
		eqp.getStartDateTime().getTimeOfAnEvent().setValue("20151210130202");
		eqp.getEndDateTime().getTimeOfAnEvent().setValue("20151210130202");
		eqp.getTransactionData().setValue("事物描述");
		ROL rol = lsu.getROL();
		
		rol.getRoleInstanceID().setValue("角色实例ID");
		rol.getActionCode().setValue("行为码");
		rol.getRoleROL().getIdentifier().setValue("角色ID");
		rol.getRoleROL().getText().setValue("角色描述");

		rol.getRolePerson().setValue("角色人");

		rol.getRoleActionReason().getIdentifier().setValue("行动原因ID");
		rol.getRoleActionReason().getText().setValue("行动原因描述");

		rol.getOrganizationUnitTypeROL().getIdentifier().setValue("组织ID");
		rol.getOrganizationUnitTypeROL().getText().setValue("组织描述");

		rol.getOfficeHomeAddress(0).getStreetAddress().getStreetOrMailingAddress().setValue("办公室/家庭详细地址");
		rol.getPhone().setValue("角色实例联系方式");
		
		Parser hl7Parser = new DefaultHapiContext().getPipeParser();

		String parsedMessage = hl7Parser.encode(lsu);
		System.out.println("Printing ER7 Encoded Message:");
		System.out.println(parsedMessage);

		Message message = null;

		try {
			message = hl7Parser.parse(parsedMessage);
		} catch (EncodingNotSupportedException e1) {			
			e1.printStackTrace();
			return;
		} catch (HL7Exception e1) {
			e1.printStackTrace();
			return;
		}

		LSU_U12 parsedesu = (LSU_U12) message;

		MSH parsedmsh = parsedesu.getMSH();
		EQU parsedpequ = parsedesu.getEQU();
		EQP parsedpinv = parsedesu.getEQP(0);
		ROL parsedprol = parsedesu.getROL();
		
	}
	
	
	//函数：事件、日志查询
    //LSR_U13 Message for Query
	public static void EventOrLogQuery() throws HL7Exception{
		// Builds an LSR^U13 log request. Its EQP carries only the event type and a time span,
		// without the event ID and transaction data that the update fills, so it holds selection
		// fields and no event content.
		LSR_U13 lsr = new LSR_U13();
		//MSH segment
		MSH msh = lsr.getMSH();

		msh.getFieldSeparator().setValue("|");
		msh.getEncodingCharacters().setValue("^~\\&");
		msh.getSendingApplication().setValue("发送应用程序");
		msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
		msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
		msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
		msh.getReceivingApplication().setValue("接收应用程序");
		msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
		msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
		msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");
		
		//create test date
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		String strDate=sdf.format(new Date()); 
		msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
		msh.getMessageType().getMessageType().setValue("LSR");
		msh.getMessageType().getTriggerEvent().setValue("U13");
		msh.getMessageType().getMessageStructure().setValue("LSR_U13"); 
		msh.getMessageControlID().setValue("消息控制ID");
		msh.getProcessingID().setValue("P");
		msh.getVersionID().getVersionID().setValue("2.4");
		msh.getApplicationAcknowledgmentType().setValue("0");
		msh.getCountryCode().setValue("CHN");
		msh.getCharacterSet().setValue("UTF8");	
		EQU equ = lsr.getEQU();
		//EQU.1
		equ.getEquipmentInstanceIdentifier().getEntityIdentifier().setValue("设备标识符");
		equ.getEquipmentInstanceIdentifier().getNamespaceID().setValue("设备名称");
		equ.getEquipmentInstanceIdentifier().getUniversalID().setValue("机构ID");
		//EQU.2
		equ.getEventDateTime().getTimeOfAnEvent().setValue("20151210130202");
		// As in the update, EQP is the first repetition, created by index 0.
		EQP eqp = lsr.getEQP(0);
		eqp.getEventType().getIdentifier().setValue("事件/日志类型ID");
		eqp.getEventType().getText().setValue("事件类型文本");
		eqp.getStartDateTime().getTimeOfAnEvent().setValue("20151210130202");
		eqp.getEndDateTime().getTimeOfAnEvent().setValue("20151210130202");
		ROL rol = lsr.getROL();
		
		rol.getRoleInstanceID().setValue("角色实例ID");
		rol.getActionCode().setValue("行为码");
		rol.getRoleROL().getIdentifier().setValue("角色ID");
		rol.getRoleROL().getText().setValue("角色描述");

		rol.getRolePerson().setValue("角色人");

		rol.getRoleActionReason().getIdentifier().setValue("行动原因ID");
		rol.getRoleActionReason().getText().setValue("行动原因描述");

		rol.getOrganizationUnitTypeROL().getIdentifier().setValue("组织ID");
		rol.getOrganizationUnitTypeROL().getText().setValue("组织描述");

		rol.getOfficeHomeAddress(0).getStreetAddress().getStreetOrMailingAddress().setValue("办公室/家庭详细地址");
		rol.getPhone().setValue("角色实例联系方式");
		
		Parser hl7Parser = new DefaultHapiContext().getPipeParser();

		String parsedMessage = hl7Parser.encode(lsr);
		System.out.println("Printing ER7 Encoded Message:");
		System.out.println(parsedMessage);

		Message message = null;

		try {
			message = hl7Parser.parse(parsedMessage);
		} catch (EncodingNotSupportedException e1) {			
			e1.printStackTrace();
			return;
		} catch (HL7Exception e1) {
			e1.printStackTrace();
			return;
		}

		LSR_U13  parsedesu = (LSR_U13) message;

		MSH parsedmsh = parsedesu.getMSH();
		EQU parsedpequ = parsedesu.getEQU();
		EQP parsedpinv = parsedesu.getEQP(0);
		ROL parsedprol = parsedesu.getROL();
		
	}
	
	//函数：远程控制
	
	public static void RemoteControl() throws HL7Exception{
		
       //EAC_U07
       EAC_U07();
       // Runs the remote-control exchange in order: the command, its ACK, the command response,
       // then its ACK. There is no local catch, so an HL7Exception from any step skips the rest
       // and reaches main's handler. Each ACK receives trigger U07 or U08 to match the message
       // before it.
       ExampleParseMessages.OkACK("ACK", "U07", "ACK", "messageControlID");
       EAR_U08();    
       ExampleParseMessages.OkACK("ACK", "U08", "ACK", "messageControlID");
		
	}
	
	// ORF_R04 Message
	public static void ORF_R04() throws HL7Exception{
		// Builds an ORF^R04 reply to a result query. It holds an MSA acknowledgement, QRD and QRF
		// query criteria, one RESPONSE group with a patient, an order and one observation, then
		// ERR and QAK.
		ORF_R04 orf = new ORF_R04();
		//MSH segment
		MSH msh = orf.getMSH();

		msh.getFieldSeparator().setValue("|");
		msh.getEncodingCharacters().setValue("^~\\&");
		msh.getSendingApplication().setValue("发送应用程序");
		msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
		msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
		msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
		msh.getReceivingApplication().setValue("接收应用程序");
		msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
		msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
		msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");
		//create test date
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		String strDate=sdf.format(new Date()); 
		msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
		msh.getMessageType().getMessageType().setValue("ORF");
		msh.getMessageType().getTriggerEvent().setValue("R04");
		msh.getMessageType().getMessageStructure().setValue("ORF_R04"); 
		msh.getMessageControlID().setValue("消息控制ID");
		msh.getProcessingID().setValue("P");
		msh.getVersionID().getVersionID().setValue("2.4");
		msh.getApplicationAcknowledgmentType().setValue("0");
		msh.getCountryCode().setValue("CHN");
		msh.getCharacterSet().setValue("UTF8");	
		//MSA
		MSA msa = orf.getMSA();
		// MSA-1 AA is the accept code. MSA-2 carries the same control ID text as MSH-10 of the
		// query builders, which is how this reply names its request.
		msa.getAcknowledgementCode().setValue("AA");
		msa.getMessageControlID().setValue("消息控制ID");
		msa.getTextMessage().setValue("应用程序内部错误");
		msa.getErrorCondition().getIdentifier().setValue("0");
		//QRD
		QRD qrd = orf.getQRD();
		// QRD holds the query definition: time, format code, priority, query ID, and a quantity
		// limit whose quantity is empty and only its unit filled. It also holds the what-subject
		// filter in repetition 0 and the results level.
		qrd.getQueryDateTime().getTimeOfAnEvent().setValue("20151210130202");
		qrd.getQueryFormatCode().setValue("R");
		qrd.getQueryPriority().setValue("D");
		qrd.getQueryID().setValue("递增ID");
		qrd.getQuantityLimitedRequest().getQuantity().setValue("");
		qrd.getQuantityLimitedRequest().getUnits().getIdentifier().setValue("单位");
		qrd.getWhatSubjectFilter(0).getIdentifier().setValue("OTH");
		qrd.getQueryResultsLevel().setValue("T");
		//QRF
		QRF qrf = orf.getQRF();
		// QRF narrows the query by where-subject and a time window. Here the start and end
		// literals run from the first second to the last second of one day, 000000 to 235959.
		qrf.getWhereSubjectFilter(0).setValue("查询系统/设备");
		qrf.getWhenDataStartDateTime().getTimeOfAnEvent().setValue("20121025000000");
		qrf.getWhenDataEndDateTime().getTimeOfAnEvent().setValue("20121025235959");
		
		// The three qualifier fields repeat. Each value goes into repetition 0, so each encodes as
		// a single value without a tilde.
		qrf.getWhichDateTimeQualifier(0).setValue("RC");
		qrf.getWhichDateTimeStatusQualifier(0).setValue("COR");
		qrf.getDateTimeSelectionQualifier(0).setValue("ALL");
		//PID Patient
		PID pid = orf.getRESPONSE(0).getPATIENT().getPID();

		// PID is reached through RESPONSE(0).getPATIENT(). In ORF_R04 the patient therefore sits
		// inside the response group, not in the PATIENT_RESULT group that ORU_R01 uses.
		pid.getSetIDPID().setValue("1");
		pid.getPatientID().setValue("身份证号");
		pid.getPatientIdentifierList(0).getID().setValue("病历号");
		pid.getPatientIdentifierList(0).getCheckDigit().setValue("住院号");
		pid.getPatientIdentifierList(0).getCodeIdentifyingTheCheckDigitSchemeEmployed().setValue("床号");	

		pid.getPatientName().setValue("患者姓名");
		pid.getDateTimeOfBirth().getTimeOfAnEvent().setValue("19671005120526");
		pid.getAdministrativeSex().setValue("F");
		pid.getBloodType().setValue("血型");
		pid.getPatientAddress().setValue("患者地址");
		
		pid.getPhoneNumberHome().setValue("家中电话");
		pid.getPhoneNumberBusiness().setValue("手机号");
		
		pid.getSSNNumberPatient().setValue("社保号");
		pid.getEthnicGroup().setValue("民族");
		pid.getBirthPlace().setValue("籍贯");
		
		//OBR order
		OBR obr = orf.getRESPONSE(0).getORDER(0).getOBR();
		
		// ORDER(0) within the same RESPONSE(0) attaches this OBR to the patient above. Its fields
		// follow the ones set in SampleResult.
		obr.getSetIDOBR().setValue("1");
		obr.getSampleBarCode().setValue("样本条码");
		obr.getSampleID().setValue("样本编号");
		obr.getObservationDateTime().getTimeOfAnEvent().setValue("20151210130202");
		obr.getObservationEndDateTime().getTimeOfAnEvent().setValue("20151210130202");		 

		obr.getRelevantClinicalInfo().setValue("病人诊断信息");
		obr.getSpecimenReceivedDateTime().getTimeOfAnEvent().setValue("20151210130202");
		obr.getSampleType().setValue("样本类型");	
		obr.getSubmittingPhysician().setValue("送检医师");
		obr.getSubmittingDepartment().setValue("送检科室");
		obr.getAttendingPhysician().setValue("主治医师");
		obr.getTreatDepartment().setValue("治疗科室");
		//OBX observation
		OBX obx = orf.getRESPONSE(0).getORDER(0).getOBSERVATION(0).getOBX();
		
		// The OBX path is RESPONSE(0) then ORDER(0) then OBSERVATION(0), and each index-0 getter
		// creates its level the first time it is used.
		obx.getSetIDOBX().setValue("1");
		obx.getValueType().setValue("NM");
		obx.getObx3_ProjectID().setValue("项目ID");
		obx.getProjectName().setValue("项目名称");
		obx.getObservationResult().setValue("结果");
		obx.getUnits().setValue("单位");
		obx.getReferencesRange().setValue("参考值范围");
		obx.getAbnormalFlags().setValue("不正常标记");		

		obx.getObservationResultStatus().setValue("结果状态");
		obx.getOriginalResult().setValue("原始结果");
		obx.getDateTimeOfTheObservation().getTimeOfAnEvent().setValue("20151210130202");
		obx.getResponsibleObserver().setValue("观察负责人");
		
		//ERR
		ERR err = orf.getERR();
		// ERR-1 repeats. Segment ID, sequence, field position and the error code with its text all
		// go into repetition 0, forming one error-location entry.
		err.getErrorCodeAndLocation(0).getSegmentID().setValue("段ID");
		err.getErrorCodeAndLocation(0).getSequence().setValue("0");
		err.getErrorCodeAndLocation(0).getFieldPosition().setValue("0");
		err.getErrorCodeAndLocation(0).getCodeIdentifyingError().getIdentifier().setValue("错误代码");
		err.getErrorCodeAndLocation(0).getCodeIdentifyingError().getText().setValue("错误描述");		
		//QAK
		QAK qak = orf.getQAK();
		// QAK closes the reply with the query tag and the response status, both plain text values.
		qak.getQueryTag().setValue("SR");
		qak.getQueryResponseStatus().setValue("OK");		
			
		Parser hl7Parser = new DefaultHapiContext().getPipeParser();

		String parsedMessage = hl7Parser.encode(orf);
		System.out.println("Printing ER7 Encoded Message:");
		System.out.println(parsedMessage);

		Message message = null;

		try {
			message = hl7Parser.parse(parsedMessage);
		} catch (EncodingNotSupportedException e1) {			
			e1.printStackTrace();
			return;
		} catch (HL7Exception e1) {
			e1.printStackTrace();
			return;
		}

		// Each segment reference below comes from the parsed copy and follows the same group path
		// used to build the message.
		ORF_R04 orf_r04 = (ORF_R04) message;

		MSH parsedmsh = orf_r04.getMSH();
		MSA parsedmsa = orf_r04.getMSA();
		QRD parsedqrd = orf_r04.getQRD();
		QRF parsedqrf = orf_r04.getQRF();
		PID parsedpid = orf_r04.getRESPONSE(0).getPATIENT().getPID();
		OBR parsedobr = orf_r04.getRESPONSE(0).getORDER(0).getOBR();
		OBX parsedobx = orf_r04.getRESPONSE(0).getORDER(0).getOBSERVATION(0).getOBX();
		QAK parsedqak = orf_r04.getQAK();
		ERR parsederr = orf_r04.getERR();
		
	}	
	// QRY_R02 Message
	public static void QRY_R02() throws HL7Exception{
		// Builds a QRY^R02 result query made of MSH, QRD and QRF only, with no body segments.
		// ORF_R04 is the reply that QuerySampleResultOrQCResult builds right after it.
		QRY_R02 qry_r02 = new QRY_R02();
		//MSH segment
		MSH msh = qry_r02.getMSH();

		msh.getFieldSeparator().setValue("|");
		msh.getEncodingCharacters().setValue("^~\\&");
		msh.getSendingApplication().setValue("发送应用程序");
		msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
		msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
		msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
		msh.getReceivingApplication().setValue("接收应用程序");
		msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
		msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
		msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");
		//create test date
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		String strDate=sdf.format(new Date()); 
		msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
		msh.getMessageType().getMessageType().setValue("QRY");
		msh.getMessageType().getTriggerEvent().setValue("R02");
		msh.getMessageType().getMessageStructure().setValue("QRY_R02"); 
		msh.getMessageControlID().setValue("消息控制ID");
		msh.getProcessingID().setValue("P");
		msh.getVersionID().getVersionID().setValue("2.4");
		msh.getApplicationAcknowledgmentType().setValue("0");
		msh.getCountryCode().setValue("CHN");
		msh.getCharacterSet().setValue("UTF8");	
		//QRD
		QRD qrd = qry_r02.getQRD();
		qrd.getQueryDateTime().getTimeOfAnEvent().setValue("20151210130202");
		qrd.getQueryFormatCode().setValue("R");
		qrd.getQueryPriority().setValue("D");
		qrd.getQueryID().setValue("递增ID");
		qrd.getQuantityLimitedRequest().getQuantity().setValue("");
		qrd.getQuantityLimitedRequest().getUnits().getIdentifier().setValue("单位");
		qrd.getWhatSubjectFilter(0).getIdentifier().setValue("OTH");
		qrd.getQueryResultsLevel().setValue("T");
		//QRF
		QRF qrf = qry_r02.getQRF();
		qrf.getWhereSubjectFilter(0).setValue("查询系统/设备");
		// Here the QRF window starts and ends on the same second, so it selects a span of zero
		// length.
		qrf.getWhenDataStartDateTime().getTimeOfAnEvent().setValue("20151210130202");
		qrf.getWhenDataEndDateTime().getTimeOfAnEvent().setValue("20151210130202");
		qrf.getWhichDateTimeQualifier(0).setValue("RC");
		qrf.getWhichDateTimeStatusQualifier(0).setValue("COR");
		qrf.getDateTimeSelectionQualifier(0).setValue("ALL");
		
		Parser hl7Parser = new DefaultHapiContext().getPipeParser();

		String parsedMessage = hl7Parser.encode(qry_r02);
		System.out.println("Printing ER7 Encoded Message:");
		System.out.println(parsedMessage);

		Message message = null;

		try {
			message = hl7Parser.parse(parsedMessage);
		} catch (EncodingNotSupportedException e1) {			
			e1.printStackTrace();
			return;
		} catch (HL7Exception e1) {
			e1.printStackTrace();
			return;
		}

		QRY_R02 parsedqry_r02 = (QRY_R02) message;

		MSH mshparsedmsh = parsedqry_r02.getMSH();
		QRD qrdparsed = parsedqry_r02.getQRD();
		QRF qrfparsed = parsedqry_r02.getQRF();
	}
	
	// DSR_Q03 Message
	public static void DSR_Q03() throws HL7Exception{
		// Builds a DSR^Q03 display response. It holds MSA, ERR and QAK, the query's QRD and QRF,
		// then 28 DSP lines, each naming one item of patient or sample information, and a DSC.
		DSR_Q03 dsr_q03 = new DSR_Q03();
		//MSH segment
		MSH msh = dsr_q03.getMSH();

		msh.getFieldSeparator().setValue("|");
		msh.getEncodingCharacters().setValue("^~\\&");
		msh.getSendingApplication().setValue("发送应用程序");
		msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
		msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
		msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
		msh.getReceivingApplication().setValue("接收应用程序");
		msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
		msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
		msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");
		
		//create test date
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		String strDate=sdf.format(new Date()); 
		msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
		msh.getMessageType().getMessageType().setValue("DSR");
		msh.getMessageType().getTriggerEvent().setValue("Q03");
		msh.getMessageType().getMessageStructure().setValue("DSR_Q03"); 
		msh.getMessageControlID().setValue("消息控制ID");
		msh.getProcessingID().setValue("P");
		msh.getVersionID().getVersionID().setValue("2.4");
		msh.getApplicationAcknowledgmentType().setValue("0");
		msh.getCountryCode().setValue("CHN");
		msh.getCharacterSet().setValue("UTF8");
		//MSA
		MSA msa = dsr_q03.getMSA();
		msa.getAcknowledgementCode().setValue("AA");
		msa.getMessageControlID().setValue("消息控制ID");
		msa.getTextMessage().setValue("应用程序内部错误");
		msa.getErrorCondition().getIdentifier().setValue("0");
		//ERR
		ERR err = dsr_q03.getERR();
		
		// Only the error code identifier, the fourth component of ERR-1, is set. ERR-1 therefore
		// encodes as ^^^0, with three empty leading components.
		err.getErrorCodeAndLocation(0).getCodeIdentifyingError().getIdentifier().setValue("0");
		//QAK	
		QAK qak = dsr_q03.getQAK();
		
		qak.getQueryTag().setValue("SR");
		qak.getQueryResponseStatus().setValue("OK");
		//QRD
		QRD qrd = dsr_q03.getQRD();
		qrd.getQueryDateTime().getTimeOfAnEvent().setValue("20151210130202");
		qrd.getQueryFormatCode().setValue("R");
		qrd.getQueryPriority().setValue("D");
		qrd.getQueryID().setValue("递增ID");
		qrd.getQuantityLimitedRequest().getQuantity().setValue("");
		qrd.getQuantityLimitedRequest().getUnits().getIdentifier().setValue("单位");
		qrd.getWhatSubjectFilter(0).getIdentifier().setValue("OTH");
		qrd.getQueryResultsLevel().setValue("T");
		//QRF
		QRF qrf = dsr_q03.getQRF();
		qrf.getWhereSubjectFilter(0).setValue("查询系统/设备");
		qrf.getWhenDataStartDateTime().getTimeOfAnEvent().setValue("20151210130202");
		qrf.getWhenDataEndDateTime().getTimeOfAnEvent().setValue("20151210130202");
		qrf.getWhichDateTimeQualifier(0).setValue("RC");
		qrf.getWhichDateTimeStatusQualifier(0).setValue("COR");
		qrf.getDateTimeSelectionQualifier(0).setValue("ALL");
		//DSP
		DSP dsp = null;
		// DSP repeats. Each getDSP call must use an index that already exists or the next unused
		// one, because asking for an index beyond that throws. That is why the calls run 0, 1, 2
		// and onward without gaps.
		dsp = dsr_q03.getDSP(0);
		// The DSP-1 set ID is text kept separately from the repetition index; index 0 gets set ID
		// 1 here.
		dsp.getSetIDDSP().setValue("1");			
		dsp.getDataLine().setValue("住院号");		
		
		dsp = dsr_q03.getDSP(1);
		dsp.getSetIDDSP().setValue("2");			
		dsp.getDataLine().setValue("床号");
					
		dsp = dsr_q03.getDSP(2);
		dsp.getSetIDDSP().setValue("3");			
		dsp.getDataLine().setValue("姓名");	
			
		dsp = dsr_q03.getDSP(3);
		dsp.getSetIDDSP().setValue("4");			
		dsp.getDataLine().setValue("出生日期");

		dsp = dsr_q03.getDSP(4);
		dsp.getSetIDDSP().setValue("5");			
		dsp.getDataLine().setValue("性别");
		
		dsp = dsr_q03.getDSP(5);
		dsp.getSetIDDSP().setValue("6");			
		dsp.getDataLine().setValue("血型");

		dsp = dsr_q03.getDSP(6);
		dsp.getSetIDDSP().setValue("7");			
		dsp.getDataLine().setValue("病历号");	
		
		dsp = dsr_q03.getDSP(7);
		dsp.getSetIDDSP().setValue("8");			
		dsp.getDataLine().setValue("地址");
		
		dsp = dsr_q03.getDSP(8);
		// Index 8, the ninth DSP, carries set ID 10. The set ID is whatever literal is passed here
		// and is not computed from the index.
		dsp.getSetIDDSP().setValue("10");			
		dsp.getDataLine().setValue("家庭电话");
		
		dsp = dsr_q03.getDSP(9);
		dsp.getSetIDDSP().setValue("11");			
		dsp.getDataLine().setValue("手机号");
		
		dsp = dsr_q03.getDSP(10);
		dsp.getSetIDDSP().setValue("12");			
		dsp.getDataLine().setValue("身份证号");
		
		dsp = dsr_q03.getDSP(11);
		dsp.getSetIDDSP().setValue("15");			
		dsp.getDataLine().setValue("病人类别");
		
		dsp = dsr_q03.getDSP(12);
		dsp.getSetIDDSP().setValue("16");			
		dsp.getDataLine().setValue("社保号");
		
		dsp = dsr_q03.getDSP(13);
		dsp.getSetIDDSP().setValue("17");			
		dsp.getDataLine().setValue("收费类型");
		
		dsp = dsr_q03.getDSP(14);
		dsp.getSetIDDSP().setValue("18");			
		dsp.getDataLine().setValue("民族");
		
		dsp = dsr_q03.getDSP(15);
		dsp.getSetIDDSP().setValue("19");			
		dsp.getDataLine().setValue("出生地");
		
		dsp = dsr_q03.getDSP(16);
		dsp.getSetIDDSP().setValue("20");			
		dsp.getDataLine().setValue("国家");
	
		dsp = dsr_q03.getDSP(17);
		dsp.getSetIDDSP().setValue("21");			
		dsp.getDataLine().setValue("样本条码");
		
		dsp = dsr_q03.getDSP(18);
		dsp.getSetIDDSP().setValue("22");			
		dsp.getDataLine().setValue("样本编号");
		
		dsp = dsr_q03.getDSP(19);
		dsp.getSetIDDSP().setValue("23");			
		dsp.getDataLine().setValue("送检时间");
		
	    dsp = dsr_q03.getDSP(20);
		dsp.getSetIDDSP().setValue("24");			
		dsp.getDataLine().setValue("是否急诊");
		
	    dsp = dsr_q03.getDSP(21);
		dsp.getSetIDDSP().setValue("26");			
		dsp.getDataLine().setValue("样本类型");	
		
		dsp = dsr_q03.getDSP(22);
		dsp.getSetIDDSP().setValue("27");			
		dsp.getDataLine().setValue("送检医生");
		
		dsp = dsr_q03.getDSP(23);
		dsp.getSetIDDSP().setValue("28");			
		dsp.getDataLine().setValue("送检科室");
		
        dsp = dsr_q03.getDSP(24);
		dsp.getSetIDDSP().setValue("29");			
		dsp.getDataLine().setValue("项目ID");
		
		dsp = dsr_q03.getDSP(25);
		dsp.getSetIDDSP().setValue("30");			
		dsp.getDataLine().setValue("项目名称");
		
		dsp = dsr_q03.getDSP(26);
		dsp.getSetIDDSP().setValue("31");			
		dsp.getDataLine().setValue("单位");	
		
		dsp = dsr_q03.getDSP(27);
		dsp.getSetIDDSP().setValue("32");			
		dsp.getDataLine().setValue("参考范围");
		//DSC
		DSC dsc = dsr_q03.getDSC();
		dsc.getContinuationPointer().setValue("");
		dsc.getContinuationStyle().setValue("");
		
		Parser hl7Parser = new DefaultHapiContext().getPipeParser();

		String parsedMessage = hl7Parser.encode(dsr_q03);
		System.out.println("Printing ER7 Encoded Message:");
		System.out.println(parsedMessage);

		Message message = null;

		try {
			message = hl7Parser.parse(parsedMessage);
		} catch (EncodingNotSupportedException e1) {			
			e1.printStackTrace();
			return;
		} catch (HL7Exception e1) {
			e1.printStackTrace();
			return;
		}

		DSR_Q03 parseddsr_q03 = (DSR_Q03) message;

		MSH mshparsedmsh = parseddsr_q03.getMSH();
		MSA parsedmsa = parseddsr_q03.getMSA();
		QRD parsedqrd = parseddsr_q03.getQRD();
		QRF parsedqrf = parseddsr_q03.getQRF();
		QAK parsedqak = parseddsr_q03.getQAK();
		ERR parsederr = parseddsr_q03.getERR();
		
		// getDSPReps is called on the built message dsr_q03, not the parsed copy. It counts the
		// repetitions created above, 28 for indices 0 through 27.
		int dspCount = dsr_q03.getDSPReps();
		 
		// The loop visits repetitions 0 to dspCount minus 1. Every index is below the count, so no
		// new repetition is created.
		for(int i = 0 ; i < dspCount; i ++){
			dsp = dsr_q03.getDSP(i);
		}
	}
	// QCK_Q02 Message
	public static void QCK_Q02() throws HL7Exception{
		// Builds a QCK^Q02 query acknowledgement with MSA, ERR and QAK and no query criteria or
		// data. In GetSampleInfoFromLIS it runs between the QRY^Q02 query and the DSR^Q03 data
		// response.
		QCK_Q02 qck_q02 = new QCK_Q02();
		//MSH segment
		MSH msh = qck_q02.getMSH();

		msh.getFieldSeparator().setValue("|");
		msh.getEncodingCharacters().setValue("^~\\&");
		msh.getSendingApplication().setValue("发送应用程序");
		msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
		msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
		msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
		msh.getReceivingApplication().setValue("接收应用程序");
		msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
		msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
		msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");
		//create test date
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		String strDate=sdf.format(new Date()); 
		msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
		msh.getMessageType().getMessageType().setValue("QCK");
		msh.getMessageType().getTriggerEvent().setValue("Q02");
		msh.getMessageType().getMessageStructure().setValue("QCK_Q02"); 
		msh.getMessageControlID().setValue("消息控制ID");
		msh.getProcessingID().setValue("P");
		msh.getVersionID().getVersionID().setValue("2.4");
		msh.getApplicationAcknowledgmentType().setValue("0");
		msh.getCountryCode().setValue("CHN");
		msh.getCharacterSet().setValue("UTF8");
		//MSA
		MSA msa = qck_q02.getMSA();
		msa.getAcknowledgementCode().setValue("AA");
		msa.getMessageControlID().setValue("消息控制ID");
		msa.getTextMessage().setValue("应用程序内部错误");
		msa.getErrorCondition().getIdentifier().setValue("0");
		//Err
		ERR err = qck_q02.getERR();
		// As in DSR_Q03, only the fourth component of ERR-1 is set, so it encodes as ^^^0.
		err.getErrorCodeAndLocation(0).getCodeIdentifyingError().getIdentifier().setValue("0");
		//QAK	
		QAK qak = qck_q02.getQAK();
		qak.getQueryTag().setValue("SR");
		qak.getQueryResponseStatus().setValue("OK");
		Parser hl7Parser = new DefaultHapiContext().getPipeParser();

		String parsedMessage = hl7Parser.encode(qck_q02);
		System.out.println("Printing ER7 Encoded Message:");
		System.out.println(parsedMessage);

		Message message = null;

		try {
			message = hl7Parser.parse(parsedMessage);
		} catch (EncodingNotSupportedException e1) {			
			e1.printStackTrace();
			return;
		} catch (HL7Exception e1) {
			e1.printStackTrace();
			return;
		}

		QCK_Q02 parsedqck_q02 = (QCK_Q02) message;

		MSH mshparsedmsh = parsedqck_q02.getMSH();
		MSA parsedmsa = parsedqck_q02.getMSA();
		QAK parsedqak = parsedqck_q02.getQAK();
		ERR parsederr = parsedqck_q02.getERR();
	}
	// QRY_Q02 Message
	public static void QRY_Q02() throws HL7Exception{
		// Builds the QRY^Q02 query that opens the sample-information exchange: QRD and QRF
		// criteria, followed by a DSC with a continuation pointer and style F.
		QRY_Q02 qry_q02 = new QRY_Q02();
		//MSH segment
		MSH msh = qry_q02.getMSH();

		msh.getFieldSeparator().setValue("|");
		msh.getEncodingCharacters().setValue("^~\\&");
		msh.getSendingApplication().setValue("发送应用程序");
		msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
		msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
		msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
		msh.getReceivingApplication().setValue("接收应用程序");
		msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
		msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
		msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");
		//create test date
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		String strDate=sdf.format(new Date()); 
		msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
		msh.getMessageType().getMessageType().setValue("QRY");
		msh.getMessageType().getTriggerEvent().setValue("Q02");
		msh.getMessageType().getMessageStructure().setValue("QRY_Q02"); 
		msh.getMessageControlID().setValue("消息控制ID");
		msh.getProcessingID().setValue("P");
		msh.getVersionID().getVersionID().setValue("2.4");
		msh.getApplicationAcknowledgmentType().setValue("0");
		msh.getCountryCode().setValue("CHN");
		msh.getCharacterSet().setValue("UTF8");
		//QRD
		QRD qrd = qry_q02.getQRD();
		qrd.getQueryDateTime().getTimeOfAnEvent().setValue("20151210130202");
		qrd.getQueryFormatCode().setValue("R");
		qrd.getQueryPriority().setValue("D");
		qrd.getQueryID().setValue("递增ID");
		qrd.getQuantityLimitedRequest().getQuantity().setValue("20151210130202");
		qrd.getQuantityLimitedRequest().getUnits().getIdentifier().setValue("单位");
		qrd.getWhatSubjectFilter(0).getIdentifier().setValue("OTH");
		qrd.getQueryResultsLevel().setValue("T");
		//QRF
		QRF qrf = qry_q02.getQRF();
		qrf.getWhereSubjectFilter(0).setValue("查询系统/设备");
		qrf.getWhenDataStartDateTime().getTimeOfAnEvent().setValue("20151210130202");
		qrf.getWhenDataEndDateTime().getTimeOfAnEvent().setValue("20151210130202");
		qrf.getWhichDateTimeQualifier(0).setValue("RC");
		qrf.getWhichDateTimeStatusQualifier(0).setValue("COR");
		qrf.getDateTimeSelectionQualifier(0).setValue("ALL");
		//DSC
		DSC dsc = qry_q02.getDSC();
		dsc.getContinuationPointer().setValue("指示器");
		dsc.getContinuationStyle().setValue("F");
		Parser hl7Parser = new DefaultHapiContext().getPipeParser();

		String parsedMessage = hl7Parser.encode(qry_q02);
		System.out.println("Printing ER7 Encoded Message:");
		System.out.println(parsedMessage);

		Message message = null;

		try {
			message = hl7Parser.parse(parsedMessage);
		} catch (EncodingNotSupportedException e1) {			
			e1.printStackTrace();
			return;
		} catch (HL7Exception e1) {
			e1.printStackTrace();
			return;
		}

		QRY_Q02 parsedqry_q02 = (QRY_Q02) message;

		MSH mshparsedmsh = parsedqry_q02.getMSH();
		QRD parsedqrd = parsedqry_q02.getQRD();
		QRF parsedqrf = parsedqry_q02.getQRF();
		DSC parseddsc = parsedqry_q02.getDSC();
	}
		// Acknowledgement
	public static void OkACK(String messageType, String triggerEvent, String messageStructure, String messageControlID) throws HL7Exception{
		// Builds an accepting ACK whose MSH-9 comes from the first three arguments, with MSA-1 set
		// to AA. The calls in this class pass ACK for type and structure and the trigger of the
		// message being acknowledged, so the U07 call encodes MSH-9 as ACK^U07^ACK.
		ACK ack = new ACK();
		//MSH segment
		MSH msh = ack.getMSH();

		msh.getFieldSeparator().setValue("|");
		msh.getEncodingCharacters().setValue("^~\\&");
		msh.getSendingApplication().setValue("发送应用程序");
		msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
		msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
		msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
		msh.getReceivingApplication().setValue("接收应用程序");
		msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
		msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
		msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");
		//create test date
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		String strDate=sdf.format(new Date()); 
		msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
		// Only these three MSH components change between calls. The other header values are the
		// same fixed text used by the other builders.
		msh.getMessageType().getMessageType().setValue(messageType);
		msh.getMessageType().getTriggerEvent().setValue(triggerEvent);
		msh.getMessageType().getMessageStructure().setValue(messageStructure); 
		msh.getMessageControlID().setValue("消息控制ID");
		msh.getProcessingID().setValue("P");
		msh.getVersionID().getVersionID().setValue("2.4");
		msh.getApplicationAcknowledgmentType().setValue("0");
		msh.getCountryCode().setValue("CHN");
		msh.getCharacterSet().setValue("UTF8");
		//MSA
		MSA msa = ack.getMSA();
		// AA marks acceptance. ErrorACK writes AR instead and adds an ERR segment.
		msa.getAcknowledgementCode().setValue("AA");
		msa.getMessageControlID().setValue("消息控制ID");
		msa.getTextMessage().setValue("应用程序内部错误");
		msa.getErrorCondition().getIdentifier().setValue("0");
		Parser hl7Parser = new DefaultHapiContext().getPipeParser();

		String parsedMessage = hl7Parser.encode(ack);
		System.out.println("Printing ER7 Encoded Message:");
		System.out.println(parsedMessage);

		Message message = null;

		try {
			message = hl7Parser.parse(parsedMessage);
		} catch (EncodingNotSupportedException e1) {			
			e1.printStackTrace();
			return;
		} catch (HL7Exception e1) {
			e1.printStackTrace();
			return;
		}

		// The cast relies on messageStructure naming ACK, as the calls in this class do. A
		// structure naming another class would make the parser build that class, and the cast
		// would then throw ClassCastException.
		ACK parsedack = (ACK) message;

		MSH mshparsedmsh = parsedack.getMSH();
		MSA parsedmsa = parsedack.getMSA();
     
	}
	
	/**
	 * Builds a rejecting ACK with the same header as OkACK, but with MSA-1 set to AR and the MSA
	 * error condition set to 207. It adds one ERR entry giving segment ID, sequence, field
	 * position, and an error code with text.
	 */
	public static void ErrorACK(String messageType, String triggerEvent, String messageStructure, String messageControlID) throws HL7Exception{
		ACK ack = new ACK();
		//MSH segment
		MSH msh = ack.getMSH();

		msh.getFieldSeparator().setValue("|");
		msh.getEncodingCharacters().setValue("^~\\&");
		msh.getSendingApplication().setValue("发送应用程序");
		msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
		msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
		msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
		msh.getReceivingApplication().setValue("接收应用程序");
		msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
		msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
		msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");
		//create test date
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
		String strDate=sdf.format(new Date()); 
		msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
		msh.getMessageType().getMessageType().setValue(messageType);
		msh.getMessageType().getTriggerEvent().setValue(triggerEvent);
		msh.getMessageType().getMessageStructure().setValue(messageStructure); 
		msh.getMessageControlID().setValue("消息控制ID");
		msh.getProcessingID().setValue("P");
		msh.getVersionID().getVersionID().setValue("2.4");
		msh.getApplicationAcknowledgmentType().setValue("0");
		msh.getCountryCode().setValue("CHN");
		msh.getCharacterSet().setValue("UTF8");
		//MSA
		MSA msa = ack.getMSA();
        msa.getAcknowledgementCode().setValue("AR");
		msa.getMessageControlID().setValue("消息控制ID");
		msa.getTextMessage().setValue("应用程序内部错误");
		msa.getErrorCondition().getIdentifier().setValue("207");
		// ERR is created on this first access. It is then filled with one error-location entry in
		// repetition 0 of ERR-1.
		ERR err = ack.getERR();
		err.getErrorCodeAndLocation(0).getSegmentID().setValue("段ID");
		err.getErrorCodeAndLocation(0).getSequence().setValue("组件Index");
		err.getErrorCodeAndLocation(0).getFieldPosition().setValue("域位置");
		err.getErrorCodeAndLocation(0).getCodeIdentifyingError().getIdentifier().setValue("错误代码");
		err.getErrorCodeAndLocation(0).getCodeIdentifyingError().getText().setValue("错误描述");
		Parser hl7Parser = new DefaultHapiContext().getPipeParser();

		String parsedMessage = hl7Parser.encode(ack);
		System.out.println("Printing ER7 Encoded Message:");
		System.out.println(parsedMessage);

		Message message = null;

		try {
			message = hl7Parser.parse(parsedMessage);
		} catch (EncodingNotSupportedException e1) {			
			e1.printStackTrace();
			return;
		} catch (HL7Exception e1) {
			e1.printStackTrace();
			return;
		}

		ACK parsedack = (ACK) message;

		MSH mshparsedmsh = parsedack.getMSH();
		MSA parsedmsa = parsedack.getMSA();
        ERR parsederr = parsedack.getERR();
	}
	// EAC_U07 Message
		public static void EAC_U07() throws HL7Exception{
			// Builds an EAC^U07 equipment command from a full EQU, one ECD command with
			// identifier, text and response-required value, and ROL. RemoteControl sends it first
			// and follows it with an ACK for U07.
			EAC_U07 eac = new EAC_U07();
			//MSH segment
			MSH msh = eac.getMSH();

			msh.getFieldSeparator().setValue("|");
			msh.getEncodingCharacters().setValue("^~\\&");
			msh.getSendingApplication().setValue("发送应用程序");
			msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
			msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
			msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
			msh.getReceivingApplication().setValue("接收应用程序");
			msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
			msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
			msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");
			//create test date
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
			String strDate=sdf.format(new Date()); 
			msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
			msh.getMessageType().getMessageType().setValue("EAC");
			msh.getMessageType().getTriggerEvent().setValue("U07");
			msh.getMessageType().getMessageStructure().setValue("EAC_U07"); 
			msh.getMessageControlID().setValue("消息控制ID");
			msh.getProcessingID().setValue("P");
			msh.getVersionID().getVersionID().setValue("2.4");
			msh.getApplicationAcknowledgmentType().setValue("0");
			msh.getCountryCode().setValue("CHN");
			msh.getCharacterSet().setValue("UTF8");	
			EQU equ = eac.getEQU();
			//EQU.1
			equ.getEquipmentInstanceIdentifier().getEntityIdentifier().setValue("设备标识符");
			equ.getEquipmentInstanceIdentifier().getNamespaceID().setValue("设备名称");
			equ.getEquipmentInstanceIdentifier().getUniversalID().setValue("机构ID");
			//EQU.2
			equ.getEventDateTime().getTimeOfAnEvent().setValue("20151210130202");
			//EQU.3
			equ.getEquipmentState().getIdentifier().setValue("设备状态标识符");
			equ.getEquipmentState().getText().setValue("设备状态文本");
			//EQU.4
			equ.getLocalRemoteControlState().getIdentifier().setValue("本地/远程控制状态标识符");
			equ.getLocalRemoteControlState().getText().setValue("本地/远程控制状态文本");
			//EQU.5
			equ.getAlertLevel().getIdentifier().setValue("告警级别标识符");
			equ.getAlertLevel().getText().setValue("告警级别文本");				
			// ECD repeats directly under EAC_U07, so index 0 creates the first command and a
			// further command would take index 1.
			ECD ecd = eac.getECD(0);
			ecd.getReferenceCommandNumber().setValue("");
			ecd.getRemoteControlCommand().getIdentifier().setValue("命令标识符");
			ecd.getRemoteControlCommand().getText().setValue("命令描述");
			ecd.getResponseRequired().setValue("必要响应");
			ecd.getRequestedCompletionTime().getStartDateTime().getTimeOfAnEvent().setValue("");
			ecd.getRequestedCompletionTime().getEndDateTime().getTimeOfAnEvent().setValue("");
			ROL rol = eac.getROL();
			
			rol.getRoleInstanceID().setValue("角色实例ID");
			rol.getActionCode().setValue("行为码");
			rol.getRoleROL().getIdentifier().setValue("角色ID");
			rol.getRoleROL().getText().setValue("角色描述");

			rol.getRolePerson().setValue("角色人");

			rol.getRoleActionReason().getIdentifier().setValue("行动原因ID");
			rol.getRoleActionReason().getText().setValue("行动原因描述");

			rol.getOrganizationUnitTypeROL().getIdentifier().setValue("组织ID");
			rol.getOrganizationUnitTypeROL().getText().setValue("组织描述");

			rol.getOfficeHomeAddress(0).getStreetAddress().getStreetOrMailingAddress().setValue("办公室/家庭详细地址");
			rol.getPhone().setValue("角色实例联系方式");
			
			Parser hl7Parser = new DefaultHapiContext().getPipeParser();

			String parsedMessage = hl7Parser.encode(eac);
			System.out.println("Printing ER7 Encoded Message:");
			System.out.println(parsedMessage);

			Message message = null;

			try {
				message = hl7Parser.parse(parsedMessage);
			} catch (EncodingNotSupportedException e1) {			
				e1.printStackTrace();
				return;
			} catch (HL7Exception e1) {
				e1.printStackTrace();
				return;
			}

			EAC_U07 parsedesu = (EAC_U07) message;

			MSH parsedmsh = parsedesu.getMSH();
			EQU parsedpequ = parsedesu.getEQU();
			ECD parsedpinv = parsedesu.getECD(0);
			ROL parsedprol = parsedesu.getROL();
		}
	/**
	 * Builds an EAR^U08 command response from a full EQU, one COMMAND_RESPONSE group that pairs
	 * the ECD command with its ECR result, and ROL. RemoteControl follows it with an ACK for U08.
	 */
	public static void EAR_U08() throws HL7Exception{
			EAR_U08 ear = new EAR_U08();
			//MSH segment
			MSH msh = ear.getMSH();

			msh.getFieldSeparator().setValue("|");
			msh.getEncodingCharacters().setValue("^~\\&");
			msh.getSendingApplication().setValue("发送应用程序");
			msh.getSendingFacility().getNamespaceID().setValue("发送设备名称");
			msh.getSendingFacility().getUniversalID().setValue("发送设备唯一标识符");
			msh.getSendingFacility().getUniversalIDType().setValue("发送设备型号");
			msh.getReceivingApplication().setValue("接收应用程序");
			msh.getReceivingFacility().getNamespaceID().setValue("接收设备名称");
			msh.getReceivingFacility().getUniversalID().setValue("接收设备唯一标识符");
			msh.getReceivingFacility().getUniversalIDType().setValue("接收设备型号");
			//create test date
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss"); 
			String strDate=sdf.format(new Date()); 
			msh.getDateTimeOfMessage().getTimeOfAnEvent().setValue(strDate);
			msh.getMessageType().getMessageType().setValue("EAR");
			msh.getMessageType().getTriggerEvent().setValue("U08");
			msh.getMessageType().getMessageStructure().setValue("EAR_U08"); 
			msh.getMessageControlID().setValue("消息控制ID");
			msh.getProcessingID().setValue("P");
			msh.getVersionID().getVersionID().setValue("2.4");
			msh.getApplicationAcknowledgmentType().setValue("0");
			msh.getCountryCode().setValue("CHN");
			msh.getCharacterSet().setValue("UTF8");	
			EQU equ = ear.getEQU();
			//EQU.1
			equ.getEquipmentInstanceIdentifier().getEntityIdentifier().setValue("设备标识符");
			equ.getEquipmentInstanceIdentifier().getNamespaceID().setValue("设备名称");
			equ.getEquipmentInstanceIdentifier().getUniversalID().setValue("机构ID");
			//EQU.2
			equ.getEventDateTime().getTimeOfAnEvent().setValue("");
			//EQU.3
			equ.getEquipmentState().getIdentifier().setValue("设备状态标识符");
			equ.getEquipmentState().getText().setValue("设备状态文本");
			//EQU.4
			equ.getLocalRemoteControlState().getIdentifier().setValue("本地/远程控制状态标识符");
			equ.getLocalRemoteControlState().getText().setValue("本地/远程控制状态文本");
			//EQU.5
			equ.getAlertLevel().getIdentifier().setValue("告警级别标识符");
			equ.getAlertLevel().getText().setValue("告警级别文本");				
			// Here ECD sits inside the COMMAND_RESPONSE group, not directly under the message as
			// in EAC_U07, so it is reached through getCOMMAND_RESPONSE(0).
			ECD ecd = ear.getCOMMAND_RESPONSE(0).getECD();
			ecd.getReferenceCommandNumber().setValue("");
			ecd.getRemoteControlCommand().getIdentifier().setValue("命令标识符");
			ecd.getRemoteControlCommand().getText().setValue("命令描述");
			ecd.getResponseRequired().setValue("必要响应");
			// ECR comes from the same COMMAND_RESPONSE(0) repetition as the ECD above, which keeps
			// each response in the group of the command it answers. A second command and response
			// pair would use repetition 1.
			ECR ecr = ear.getCOMMAND_RESPONSE(0).getECR();
			ecr.getCommandResponse().getIdentifier().setValue("命令响应情况标识符");
			ecr.getCommandResponse().getText().setValue("命令响应情况文本");
			ecr.getDateTimeCompleted().getTimeOfAnEvent().setValue("");
			// Command response parameters repeat, and the returned text goes into repetition 0.
			ecr.getCommandResponseParameters(0).setValue("命令响应返回信息");
			ROL rol = ear.getROL();
			
			rol.getRoleInstanceID().setValue("角色实例ID");
			rol.getActionCode().setValue("行为码");
			rol.getRoleROL().getIdentifier().setValue("角色ID");
			rol.getRoleROL().getText().setValue("角色描述");

			rol.getRolePerson().setValue("角色人");

			rol.getRoleActionReason().getIdentifier().setValue("行动原因ID");
			rol.getRoleActionReason().getText().setValue("行动原因描述");

			rol.getOrganizationUnitTypeROL().getIdentifier().setValue("组织ID");
			rol.getOrganizationUnitTypeROL().getText().setValue("组织描述");

			rol.getOfficeHomeAddress(0).getStreetAddress().getStreetOrMailingAddress().setValue("办公室/家庭详细地址");
			rol.getPhone().setValue("角色实例联系方式");
			
			Parser hl7Parser = new DefaultHapiContext().getPipeParser();

			String parsedMessage = hl7Parser.encode(ear);
			System.out.println("Printing ER7 Encoded Message:");
			System.out.println(parsedMessage);

			Message message = null;

			try {
				message = hl7Parser.parse(parsedMessage);
			} catch (EncodingNotSupportedException e1) {			
				e1.printStackTrace();
				return;
			} catch (HL7Exception e1) {
				e1.printStackTrace();
				return;
			}

			EAR_U08 parsedesu = (EAR_U08) message;

			MSH parsedmsh = parsedesu.getMSH();
			EQU parsedpequ = parsedesu.getEQU();
			// The parsed ECD and ECR are read back through the same group repetition, so they stay
			// paired after the round trip.
			ECD parsedpecd = parsedesu.getCOMMAND_RESPONSE(0).getECD();
			ECR parsedpecr = parsedesu.getCOMMAND_RESPONSE(0).getECR();
			ROL parsedprol = parsedesu.getROL();
		}
}
