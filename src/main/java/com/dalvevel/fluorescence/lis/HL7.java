/*
 * Builds and parses pipe-encoded HL7 v2.4 messages exchanged with an LIS, each framed by a 0x0B
 * start byte and a 0x1C 0x0D end pair. The builder methods cover patient sample results,
 * quality-control results, an AA acknowledgement, an EAR_U08 connection reply and a barcode query.
 * Each fills an in-memory HAPI message, encodes it with a pipe parser and returns the framed
 * string for the caller to send. handleMsg works the other way: it strips the framing from
 * received text, parses it and reports the message kind to an Android Handler, turning a DSR_Q03
 * reply into a TestResult of patient details. All state is static: the device identity strings and
 * a text buffer that carries unparsed input into the next handleMsg call.
 */
package com.dalvevel.fluorescence.lis;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import ca.uhn.hl7v2.DefaultHapiContext;
import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.HapiContext;
import ca.uhn.hl7v2.model.DataTypeException;
import ca.uhn.hl7v2.model.Message;
import ca.uhn.hl7v2.model.v24.message.ACK;
import ca.uhn.hl7v2.model.v24.message.DSR_Q03;
import ca.uhn.hl7v2.model.v24.message.EAR_U08;
import ca.uhn.hl7v2.model.v24.message.ORU_R01;
import ca.uhn.hl7v2.model.v24.message.QCK_Q02;
import ca.uhn.hl7v2.model.v24.message.QRY_Q02;
import ca.uhn.hl7v2.model.v24.segment.DSC;
import ca.uhn.hl7v2.model.v24.segment.DSP;
import ca.uhn.hl7v2.model.v24.segment.ECD;
import ca.uhn.hl7v2.model.v24.segment.ECR;
import ca.uhn.hl7v2.model.v24.segment.MSA;
import ca.uhn.hl7v2.model.v24.segment.MSH;
import ca.uhn.hl7v2.model.v24.segment.OBR;
import ca.uhn.hl7v2.model.v24.segment.OBX;
import ca.uhn.hl7v2.model.v24.segment.PID;
import ca.uhn.hl7v2.model.v24.segment.QRD;
import ca.uhn.hl7v2.model.v24.segment.QRF;
import ca.uhn.hl7v2.parser.Parser;

import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HL7 {

    /**
     * Description strings for the warning levels, paired by suffix with the one-letter WARN_VALUE
     * codes below.
     */
    public static final String WARN_Description_N = "正常";
    public static final String WARN_Description_W = "警告";
    public static final String WARN_Description_S = "严重";
    public static final String WARN_Description_C = "危急";

    public static final String WARN_VALUE_N = "N";
    public static final String WARN_VALUE_W = "W";
    public static final String WARN_VALUE_S = "S";
    public static final String WARN_VALUE_C = "C";

    public static final String EQU4_Code = "Code";
    public static final String EQU4_App = "App";


    /**
     * Values of android.os.Message.what that handleMsg posts to the caller's Handler, one per
     * recognised kind of incoming message.
     */
    public static final int MSG_ORU_R01  = 0x101;
    public static final int MSG_ACK   = 0x102;
    public static final int MSG_QCK_Q02_OK = 0x103;
    public static final int MSG_DSR_Q03 = 0x104;
    public static final int MSG_OTHERS = 0x105;
    public static final int MSG_QCK_Q02_NF = 0x106;



    public static final String ECR1_OK = "OK";
    public static final String ECR1_ER = "ER";
    public static final String ECR1_TI = "TI";
    public static final String ECR1_UN = "UN";
    public static final String ECR1_ST = "ST";


    /**
     * One-letter status codes, paired by suffix with the CE_Description strings that follow.
     */
    public static final String CE_Value_ID = "ID";
    public static final String CE_Value_CL = "CL";
    public static final String CE_Value_CO = "CO";
    public static final String CE_Value_IN = "IN";
    public static final String CE_Value_OP = "OP";
    public static final String CE_Value_PA = "PA";
    public static final String CE_Value_PU = "PU";
    public static final String CE_Value_ES = "ES";
    public static final String CE_Value_PD = "PD";

    public static final String CE_Description_ID = "空闲";
    public static final String CE_Description_CL = "正在清空";
    public static final String CE_Description_CO = "正在配置";
    public static final String CE_Description_IN = "初始化";
    public static final String CE_Description_OP = "正常运行";
    public static final String CE_Description_PA = "正在暂停";
    public static final String CE_Description_PU = "已开机";
    public static final String CE_Description_ES = "已停止";
    public static final String CE_Description_PD = "已暂停";

    /**
     * App_Name and Dev_Name fill the sending application and facility namespace of every MSH built
     * here. Dev_Type fills the facility ID type in every builder except SampleResult, which writes
     * the stored organization there instead.
     */
    private static String Dev_Type = "--";
    private static String Dev_Name = "Fluorescence";
    private static String App_Name = "Fluorescence";
    private static String Company_Name = "--";


    /**
     * Holds the stripped text of a message that failed to parse, and is prepended to the next
     * handleMsg input so a message split across reads can be parsed once whole. The DSR_Q03 branch
     * clears it.
     */
    private static  String tempBuffer = "";

    //0x0b
    public static  String beginFlag =new String(new byte[]{11});
    //0x1c,0x0d
    public static  String endFlag =new String(new byte[]{28,13});

    //--------------
    //样本结果信息
    public static String SampleResult(TestResult result, Context context) throws Exception{
        // Every stored result sharing this serial number is sent, so one sample with several test
        // items yields several OBX rows.
        List<TestResult> resultList = DBManager.getInstance(context).queryTestResults(result.getSerialNumber());
        // Built in step with resultList, so ranges.get(i) is the reference range of
        // resultList.get(i), as the overload below requires.
        List<String> ranges = new ArrayList<>();
        for(int i=0;i<resultList.size();i++) {
            // ReferenceRange
            String upper = DBManager.getInstance(context).queryRangeMax(resultList.get(i).getItem());
            String lower = DBManager.getInstance(context).queryRangeMin(resultList.get(i).getItem());
            OriResult oriResult = DBManager.getInstance(context).queryOriResultBySerial(resultList.get(i).getSerialNumber());

            switch (i) {
                case 0:
                    oriResult.getTC1();
                    break;
                case 1:
                    oriResult.getTC2();
                    break;
                case 2:
                    oriResult.getTC3();
                    break;
                default:
                    oriResult.getTC1();
                    break;
            }
            // The range text is lower then upper joined by a dash: a minimum of 0 and a maximum of
            // 10 give "0-10".
            ranges.add(lower + "-" + upper);
        }
        // Delegates to the overload that builds the message, so both entry points produce the same
        // wire format.
        return SampleResult(result, resultList, ranges, context);
    }

    /**
     * The result message of result, with one OBX for each of resultList (its reference range the
     * same place in ranges). The CHF300 program hands its own results and ranges here.
     */
    public static String SampleResult(TestResult result, List<TestResult> resultList, List<String> ranges, Context context) throws Exception{
        // The device ID comes from preferences under the key "DevicedID"; when it is empty the
        // device MAC from PublicFuction is used instead.
        String DevicesID = SharedPreferencesUtils.getInstance(context).getStringData("DevicedID","");
        String Organization = SharedPreferencesUtils.getInstance(context).getStringData("OrganizationFragment","");
        if(TextUtils.isEmpty(DevicesID))
            DevicesID = PublicFuction.getMacDefault(context);
        ORU_R01 message = new ORU_R01();

        // MSH is filled first; every other builder in this class sets the same separator "|" and
        // encoding characters "^~\\&" so the pipe parser can encode the message.
        MSH segment = (MSH) message.getMSH();
        segment.getFieldSeparator().setValue("|");
        segment.getEncodingCharacters().setValue("^~\\&");
        segment.getSendingApplication().setValue(HL7.App_Name);
        segment.getSendingFacility().getNamespaceID().setValue(HL7.Dev_Name);
        // Unlike the other builders, the sample result carries the device ID in MSH-4 and the
        // stored organization string as its ID type.
        segment.getSendingFacility().getUniversalID().setValue(DevicesID);
        segment.getSendingFacility().getUniversalIDType().setValue(Organization);
        segment.getReceivingApplication().setValue("LIS");
        segment.getReceivingFacility().getNamespaceID().setValue("LIS");
        segment.getReceivingFacility().getUniversalID().setValue("");
        segment.getReceivingFacility().getUniversalIDType().setValue("--");
        //当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        segment.getDateTimeOfMessage().getTimeOfAnEvent().setValue(sdf.format(new Date()));
        segment.getMessageType().getMessageType().setValue("ORU");
        segment.getMessageType().getTriggerEvent().setValue("R01");
        segment.getMessageType().getMessageStructure().setValue("ORU_R01");
        // The result's serial number serves as the message control ID, so the LIS acknowledgement
        // can be matched back to this sample.
        segment.getMessageControlID().setValue(result.getSerialNumber());
        segment.getProcessingID().setValue("P");
        segment.getVersionID().getVersionID().setValue("2.4");
        segment.getApplicationAcknowledgmentType().setValue("0");
        segment.getCountryCode().setValue("CHN");
        segment.getCharacterSet().setValue("UTF8");

        /********************patient_result******************************/
        PID pid = message.getPATIENT_RESULT(0).getPATIENT().getPID();
        pid.getSetIDPID().setValue(result.getSerialNumber());
        pid.getPatientID().setValue("");
        // Component 1 of the first identifier carries the patient number, while the check digit
        // and scheme components hold the doctor and bed numbers.
        pid.getPatientIdentifierList(0).getID().setValue(result.getPatientNumber());
        pid.getPatientIdentifierList(0).getCheckDigit().setValue(result.getDoctorNumber());
        pid.getPatientIdentifierList(0).getCodeIdentifyingTheCheckDigitSchemeEmployed().setValue(result.getBedNumber());
        pid.getPatientName().setValue(result.getName());


        // Birth date is derived from age alone: the year moves back by the age while month, day
        // and the current time of day stay, so an age of 30 gives today's date thirty years
        // earlier.
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR) - result.getAge(), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        String BirthDate = DateUtils.date2String(c.getTime(),"yyyyMMddHHmmss");
        pid.getDateTimeOfBirth().getTimeOfAnEvent().setValue(BirthDate);
        // Sex codes map 1 to M and 2 to F; 0 and any other value become O.
        String sexvalue;
        switch (result.getSex()) {
            case 0:
                sexvalue = "O";  //other
                break;
            case 1:
                sexvalue = "M";  //male
                break;
            case 2:
                sexvalue = "F";
                break;
            default:
                sexvalue = "O";
        }
        pid.getAdministrativeSex().setValue(sexvalue);
        pid.getBloodType().setValue("");
        pid.getPatientAddress().setValue("");
        pid.getPhoneNumberHome().setValue("");
        pid.getPhoneNumberBusiness().setValue("");
        pid.getSSNNumberPatient().setValue("");
        pid.getEthnicGroup().setValue("");
        pid.getBirthPlace().setValue("");

        /********************order_observation******************************/
        OBR obr = message.getPATIENT_RESULT(0).getORDER_OBSERVATION(0).getOBR();
        //内部编号
        obr.getSetIDOBR().setValue(result.getSerialNumber());
        // The OBR is filled from the same TestResult as the PID, so the sample barcode, sample ID
        // and clinical fields all describe the one sample this message carries.
        obr.getSampleBarCode().setValue(result.getLogNo());
        obr.getSampleID().setValue(result.getSampleNumber());
        //检查日期时间
        obr.getObservationDateTime().getTimeOfAnEvent().setValue(HL7dateTime(result.getTestTime()));
        obr.getObservationEndDateTime().getTimeOfAnEvent().setValue(HL7dateTime(result.getTestTime()));
        //临床资料
        obr.getRelevantClinicalInfo().setValue(result.getNote());
        //接收日期时间
        obr.getSpecimenReceivedDateTime().getTimeOfAnEvent().setValue(HL7dateTime(result.getSubmittingTime()));
        //样本类型
        obr.getSampleType().setValue(result.getSimpleType());
        //送检医生
        obr.getSubmittingPhysician().setValue(result.getSubmittingDoctor());
        //送检科室
        obr.getSubmittingDepartment().setValue(result.getSubmittingDivision());
        //检验医生
        obr.getAttendingPhysician().setValue(result.getInspectingDoctor());
        //治疗科室
        obr.getTreatDepartment().setValue("");

        /********************observation******************************/
        // Each stored result for this serial number becomes one OBX, indexed in query order. An
        // empty list produces an ORU with no observation rows.
        for(int i=0;i<resultList.size();i++) {
            // getOBSERVATION(i) creates repetition i on first access, so rows are added in order
            // with no gaps.
            OBX obx = message.getPATIENT_RESULT(0).getORDER_OBSERVATION(0).getOBSERVATION(i).getOBX();
            obx.getSetIDOBX().setValue(resultList.get(i).getSerialNumber());

            // A qualitative flag of 0 sends the numeric result with value type NM; any other flag
            // sends the qualitative verdict text as ST.
            if (resultList.get(i).getQualitativeFlag() == 0){
                obx.getValueType().setValue("NM");
                obx.getObservationResult().setValue(resultList.get(i).getResult());
            } else {
                obx.getValueType().setValue("ST");
                obx.getObservationResult().setValue(resultList.get(i).getQualitativeVerdict());
            }

            obx.getProjectID().setValue("");
            obx.getProjectName().setValue(resultList.get(i).getItem());
            obx.getUnits().setValue(resultList.get(i).getUnit());
            // ranges must have at least as many entries as resultList, or get(i) throws
            // IndexOutOfBoundsException and no message is built.
            obx.getReferencesRange().setValue(ranges.get(i));
            obx.getAbnormalFlags().setValue("");
            obx.getObservationResultStatus().setValue("");
            // The original-result field always holds the numeric result, even when the observation
            // value above is the qualitative verdict.
            obx.getOriginalResult().setValue(resultList.get(i).getResult());
            obx.getDateTimeOfTheObservation().getTimeOfAnEvent().setValue(HL7dateTime(resultList.get(i).getTestTime()));
            obx.getResponsibleObserver().setValue("");

        }

        // Every ORU built here ends with a DSC of continuation pointer "1" and style "F".
        DSC dsc = (DSC)message.getDSC();
        dsc.getContinuationPointer().setValue("1");
        dsc.getContinuationStyle().setValue("F");


        // A fresh HapiContext is created per call and closed once encoding is done; a failure to
        // close is only printed, and the encoded text is still returned.
        HapiContext context2 =new DefaultHapiContext();
        Parser p = context2.getPipeParser();
        String s = p.encode(message);
        try {
            context2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Framing wraps the encoded text as 0x0B + message + 0x1C 0x0D, the byte values handleMsg
        // searches for when it receives data.
        return beginFlag+s+endFlag;
    }

    //样本
    private static String HL7dateTime(String ori){
        // Strips dashes, colons and spaces, so text in the form yyyy-MM-dd HH:mm:ss becomes
        // yyyyMMddHHmmss; any other characters pass through unchanged.
        String reValue = "";
        if (ori==null || ori.equals("")){
            return reValue;
        }else {
            reValue = ori.replace("-","").replace(":","").replace(" ","");
        }
        return reValue;
    }

    //DSP数据行，缺少该重复时返回null
    private static String dspValue(DSR_Q03 dsr, int rep) throws HL7Exception {
        // Guards against replies with fewer DSP lines than the position read: with 20 DSP
        // repetitions, position 22 returns null instead of creating an empty repetition.
        if (rep >= dsr.getDSPReps())
            return null;
        return dsr.getDSP(rep).getDataLine().getValue();
    }


    //质控结果信息
    public static String QCResult(TestResult result) throws DataTypeException, HL7Exception {
        // Builds a quality-control result: only MSH, an OBR holding the QC fields and a DSC are
        // filled, with no PID or OBX rows.
        ORU_R01 message = new ORU_R01();

        MSH segment = (MSH) message.getMSH();
        segment.getFieldSeparator().setValue("|");
        segment.getEncodingCharacters().setValue("^~\\&");
        segment.getSendingApplication().setValue(HL7.App_Name);
        segment.getSendingFacility().getNamespaceID().setValue(HL7.Dev_Name);
        segment.getSendingFacility().getUniversalID().setValue("");
        segment.getSendingFacility().getUniversalIDType().setValue(HL7.Dev_Type);
        segment.getReceivingApplication().setValue("LIS");
        segment.getReceivingFacility().getNamespaceID().setValue("LIS管理系统");
        segment.getReceivingFacility().getUniversalID().setValue("PCV1.0.0");
        segment.getReceivingFacility().getUniversalIDType().setValue("PC");
        //当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        segment.getDateTimeOfMessage().getTimeOfAnEvent().setValue(sdf.format(new Date()));
        segment.getMessageType().getMessageType().setValue("ORU");
        segment.getMessageType().getTriggerEvent().setValue("R01");
        segment.getMessageType().getMessageStructure().setValue("ORU_R01");
        segment.getMessageControlID().setValue(result.getSerialNumber());
        segment.getProcessingID().setValue("P");
        segment.getVersionID().getVersionID().setValue("2.4");
        // The QC message sets application acknowledgement type "2", whereas the other builders in
        // this class set "0".
        segment.getApplicationAcknowledgmentType().setValue("2");
        segment.getCountryCode().setValue("CHN");
        segment.getCharacterSet().setValue("UTF8");

        /********************order_observation******************************/
        OBR obr = message.getPATIENT_RESULT(0).getORDER_OBSERVATION(0).getOBR();
        obr.getSetIDOBR().setValue(result.getSerialNumber());
        obr.getQCProjectID().setValue("");
        obr.getQCProjectName().setValue(result.getItem());
        obr.getQCTestTime().getTimeOfAnEvent().setValue(HL7dateTime(result.getTestTime()));
        obr.getQCLiquidQuantity().setValue("1");
        obr.getQCLiquidID().setValue("");
        obr.getQCLiquidName().setValue(result.getSimpleType());
        // The QC liquid valid date is filled with the current time at build time, not a value
        // taken from the result.
        obr.getQCLiquidValidDate().getTimeOfAnEvent().setValue(sdf.format(new Date()));
        // The result's log number fills both the QC liquid batch number here and the reagent batch
        // number below.
        obr.getQCLiquidBatchNo().setValue(result.getLogNo());
        obr.getQCScope().setValue("");
        String Level ;
        // A level of 0 is sent as "L"; every other level is sent as "H".
        if (result.getLevel() == 0){
            Level = "L";
        } else {
            Level = "H";
        }
        obr.getQCLiquidDensityLevel().setValue(Level);
        obr.getQCLiquidDensityAV().setValue("");
        obr.getQCLiquidSD().setValue("");
        obr.getQCTestResult().setValue(result.getResult());
        obr.getQCReagentBatchNo().setValue(result.getLogNo());

        DSC dsc = (DSC)message.getDSC();
        dsc.getContinuationPointer().setValue("1");
        dsc.getContinuationStyle().setValue("F");


        HapiContext context2 =new DefaultHapiContext();
        Parser p = context2.getPipeParser();
        String s = p.encode(message);
        try {
            context2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return beginFlag+s+endFlag;
    }


    //接收LIS服务器消息，回复确认
    public static String OkACK(String messageType, String triggerEvent, String messageStruct, String messageControlID) throws HL7Exception {
        // Builds an AA acknowledgement; the caller passes the message type, trigger, structure and
        // control ID of the message being acknowledged.
        ACK message = new ACK();

        MSH segment = (MSH) message.getMSH();
        segment.getFieldSeparator().setValue("|");
        segment.getEncodingCharacters().setValue("^~\\&");
        segment.getSendingApplication().setValue(HL7.App_Name);
        segment.getSendingFacility().getNamespaceID().setValue(HL7.Dev_Name);
        segment.getSendingFacility().getUniversalID().setValue("");
        segment.getSendingFacility().getUniversalIDType().setValue(HL7.Dev_Type);
        segment.getReceivingApplication().setValue("LIS");
        segment.getReceivingFacility().getNamespaceID().setValue("LIS_SERVER");
        segment.getReceivingFacility().getUniversalID().setValue("");
        segment.getReceivingFacility().getUniversalIDType().setValue("PC");
        //当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        segment.getDateTimeOfMessage().getTimeOfAnEvent().setValue(sdf.format(new Date()));
        segment.getMessageType().getMessageType().setValue(messageType);
        segment.getMessageType().getTriggerEvent().setValue(triggerEvent);
        segment.getMessageType().getMessageStructure().setValue(messageStruct);
        // The same control ID is written to MSH-10 and to MSA-2, so the reply carries the ID of
        // the acknowledged message.
        segment.getMessageControlID().setValue(messageControlID);
        segment.getProcessingID().setValue("P");//P
        segment.getVersionID().getVersionID().setValue("2.4");//2.4
        segment.getApplicationAcknowledgmentType().setValue("0");//0
        segment.getCountryCode().setValue("CHN");//CHN
        segment.getCharacterSet().setValue("UTF8");//UTF8

        MSA msa = message.getMSA();
        msa.getAcknowledgementCode().setValue("AA");
        msa.getMessageControlID().setValue(messageControlID);
        msa.getTextMessage().setValue("--");
        msa.getErrorCondition().getIdentifier().setValue("0");

        // This context is not closed before returning, unlike SampleResult, QCResult and QRY_Q02.
        HapiContext context2 =new DefaultHapiContext();
        Parser p = context2.getPipeParser();
        String s = p.encode(message);
        return beginFlag+s+endFlag;
    }


    //返回连接状态成功
    public static String EAR_U08(String connectNumber, String connectCMD, String response, String serialMac) throws HL7Exception {
        // Builds an EAR_U08 reply to a connection command: the device MAC goes in MSH-4, the
        // connection number and command in the ECD, and the response text in ECR-1.
        EAR_U08 message = new EAR_U08();
        MSH segment = (MSH) message.getMSH();
        segment.getFieldSeparator().setValue("|");
        segment.getEncodingCharacters().setValue("^~\\&");
        segment.getSendingApplication().setValue(HL7.App_Name);
        segment.getSendingFacility().getNamespaceID().setValue(HL7.Dev_Name);
        segment.getSendingFacility().getUniversalID().setValue(serialMac);
        segment.getSendingFacility().getUniversalIDType().setValue(HL7.Dev_Type);
        segment.getReceivingApplication().setValue("LIS");
        segment.getReceivingFacility().getNamespaceID().setValue("LIS_SERVER");
        segment.getReceivingFacility().getUniversalID().setValue("");
        segment.getReceivingFacility().getUniversalIDType().setValue("PC");

        //当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        segment.getDateTimeOfMessage().getTimeOfAnEvent().setValue(sdf.format(new Date()));
        segment.getMessageType().getMessageType().setValue("EAR");
        segment.getMessageType().getTriggerEvent().setValue("U08");
        segment.getMessageType().getMessageStructure().setValue("EAR_U08");
        // The control ID is the fixed string "1" on every EAR_U08 reply.
        segment.getMessageControlID().setValue("1");
        segment.getProcessingID().setValue("P");
        segment.getVersionID().getVersionID().setValue("2.4");
        segment.getApplicationAcknowledgmentType().setValue("0");
        segment.getCountryCode().setValue("CHN");
        segment.getCharacterSet().setValue("UTF8");

        ECD ecd = (ECD) message.getCOMMAND_RESPONSE(0).getECD();
        ecd.getReferenceCommandNumber().setValue("");
        ecd.getRemoteControlCommand().getIdentifier().setValue("");
        ecd.getRemoteControlCommand().getText().setValue("");
        ecd.getResponseRequired().setValue("");
        // The connection number is written both to the ECD parameters field and to the ECD-5
        // parameters repetition 0, with the command at repetition 1.
        ecd.getParameters(0).setValue(connectNumber);
        Log.i("TAG", "返回连接号:" + connectNumber);
        ecd.getEcd5_Parameters(0).setValue(connectNumber);       //返回LIS服务器传过来的连接号
        ecd.getEcd5_Parameters(1).setValue(connectCMD);

        ECR ecr = (ECR) message.getCOMMAND_RESPONSE(0).getECR();
        ecr.getCommandResponse().getIdentifier().setValue("");
        ecr.getCommandResponse().getText().setValue("");
        ecr.getDateTimeCompleted().getTimeOfAnEvent().setValue("");
        ecr.getCommandResponseParameters(0).setValue("");
        // Only the alternate identifier of ECR-1 carries the response; the other ECR fields are
        // set empty.
        ecr.getEcr1_CommandResponse().getAlternateIdentifier().setValue(response);

        HapiContext context =new DefaultHapiContext();
        Parser p = context.getPipeParser();
        String s = p.encode(message);
        return beginFlag+s+endFlag;
    }

    //请求lis。。。。。
    public static String QRY_Q02(String sampleBarcode, int SampleCount) throws HL7Exception {

        // Builds a QRY_Q02 query asking the LIS for the order matching one sample barcode; the
        // reply arrives through handleMsg as QCK_Q02 or DSR_Q03.
        QRY_Q02 message = new QRY_Q02();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        MSH segment = (MSH) message.getMSH();
        segment.getFieldSeparator().setValue("|");
        segment.getEncodingCharacters().setValue("^~\\&");
        segment.getSendingApplication().setValue(HL7.App_Name);
        segment.getSendingFacility().getNamespaceID().setValue(HL7.Dev_Name);

        segment.getSendingFacility().getUniversalID().setValue("");
        segment.getSendingFacility().getUniversalIDType().setValue(HL7.Dev_Type);
        segment.getReceivingApplication().setValue("LIS");
        segment.getReceivingFacility().getNamespaceID().setValue("LIS Server");
        segment.getReceivingFacility().getUniversalID().setValue("--");
        segment.getReceivingFacility().getUniversalIDType().setValue("--");
        segment.getDateTimeOfMessage().getTimeOfAnEvent().setValue(sdf.format(new Date()));
        segment.getMessageType().getMessageType().setValue("QRY");
        segment.getMessageType().getTriggerEvent().setValue("Q02");
        segment.getMessageType().getMessageStructure().setValue("QRY_Q02");
        // Current epoch milliseconds serve as the control ID, so two queries built within the same
        // millisecond share an ID.
        segment.getMessageControlID().setValue(System.currentTimeMillis() + "");
        segment.getProcessingID().setValue("P");
        segment.getVersionID().getVersionID().setValue("2.4");
        segment.getApplicationAcknowledgmentType().setValue("0");
        segment.getCountryCode().setValue("CHN");
        segment.getCharacterSet().setValue("UTF8");

        QRD qrd = message.getQRD();
        qrd.getQueryDateTime().getTimeOfAnEvent().setValue(sdf.format(new Date()));
        qrd.getQueryFormatCode().setValue("R");
        qrd.getQueryPriority().setValue("D");
        // The sample count is sent as the query ID text, and the quantity limit asks for one
        // record.
        qrd.getQueryID().setValue(SampleCount+"");
        qrd.getQuantityLimitedRequest().getQuantity().setValue("1");
        qrd.getQueryResultsLevel().setValue("T");
        // The barcode is the key the LIS looks the sample up by.
        qrd.getSampleBarcode().setValue(sampleBarcode);

        QRF qrf = message.getQRF();
        qrf.getWhereSubjectFilter(0).setValue("LIS");
        // Start and end of the query window are both the current time, each formatted from its own
        // new Date().
        qrf.getWhenDataStartDateTime().getTimeOfAnEvent().setValue(sdf.format(new Date()));
        qrf.getWhenDataEndDateTime().getTimeOfAnEvent().setValue(sdf.format(new Date()));
        qrf.getWhichDateTimeQualifier(0).setValue("RC");
        qrf.getWhichDateTimeStatusQualifier(0).setValue("COR");
        qrf.getDateTimeSelectionQualifier(0).setValue("ALL");

        DSC dsc = message.getDSC();
        dsc.getContinuationPointer().setValue("");
        dsc.getContinuationStyle().setValue("F");

        HapiContext context =new DefaultHapiContext();
        Parser p = context.getPipeParser();
        String s = p.encode(message);
        try {
            context.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return beginFlag+s+endFlag;
    }

    //解析并处理收到的消息
    public static void handleMsg(String msg, Handler handler) throws Exception {
        // A fragment left over from an earlier parse failure is joined in front of the new text
        // before framing is searched.
        String data = msg;
        if (!tempBuffer.equals("")){
            data = tempBuffer + msg;
        }
        // Framing is searched byte by byte on the UTF-8 encoding, so multi-byte characters never
        // split the start or end markers.
        byte[] sb = data.getBytes("UTF-8");

        // When no end marker is found the length stays the full byte count, so everything after
        // the last start byte is parsed.
        int lenth = sb.length;
        if(lenth == 0)
            return;
        // With no 0x0B byte the start index stays 0 and the text is taken from its beginning, as
        // happens for a buffered fragment.
        int id = 0;
        for(int i = 0; i < lenth; i++) {   //消息中可能携带两个头
            // Each start byte moves the start past itself, so the last 0x0B before the first end
            // marker wins.
            if(sb[i] == 11){
                id = i+1;
            }
            if(sb[i] == 28 && i + 1 < sb.length && sb[i+1] == 13){
                // The end index is exclusive and set to i-1, so the byte just before 0x1C is
                // dropped as well. For 0x0B MSH...\r 0x1C 0x0D of n bytes, id is 1 and lenth is
                // n-3, copying bytes 1 to n-4 without the final \r.
                lenth = Math.max(i-1, id);
                break;
            }
        }
        byte [] temp = Arrays.copyOfRange(sb, id, lenth);
        String str = new String(temp, "UTF-8");
        HapiContext context =new DefaultHapiContext();
        Parser p = context.getPipeParser();
        Message message;
        try {
            // A parse failure stores the stripped text in tempBuffer and returns, so the next call
            // retries with that text plus the new input.
            message = p.parse(str);
        } catch (Exception e) {
            System.out.println("Exception：result:" + str);
            e.printStackTrace();
            tempBuffer = str;
            return;
        }

        // ORU_R01 and ACK only post an empty message with their code; nothing from their content
        // is read.
        if(message instanceof ORU_R01) {
            System.out.println("################收到的为：ORU_R01");

            if(handler != null)
                handler.sendEmptyMessage(HL7.MSG_ORU_R01);
        }
        else if(message instanceof ACK) {
            System.out.println("################收到的为：ACK");

            if(handler != null)
                handler.sendEmptyMessage(HL7.MSG_ACK);
        }
        else if(message instanceof QCK_Q02){
            QCK_Q02 qck02 = (QCK_Q02)message;
            // QAK-2 carries the query status; "OK" in any case posts the OK code, and any other
            // value, including null, posts the not-found code.
            String ResponseStatus = qck02.getQAK().getQak2_QueryResponseStatus().getValue();
            System.out.println("################收到的为：QCK_Q02 " + ResponseStatus);
            if(handler != null){
                if ("OK".equalsIgnoreCase(ResponseStatus))
                    handler.sendEmptyMessage(HL7.MSG_QCK_Q02_OK);
                else
                handler.sendEmptyMessage(HL7.MSG_QCK_Q02_NF);
            }

        }
        else if(message instanceof DSR_Q03) {
            System.out.println("################收到的为：DSR_Q03");
            /********************DSR*************************/
            DSR_Q03 dsr = (DSR_Q03) message;
            // Each DSP data line is printed before the fixed positions below are read.
            int dspSize = dsr.getDSPReps();
            System.out.println("dspSize:" + dspSize);
            for(int i=0; i<dspSize; i++) {
                DSP dsp = (DSP) dsr.getDSP(i);
                System.out.println("Number:" + (i+1) + " Value:" + dsp.getDataLine().getValue());
            }

            // A new TestResult is filled only from the DSP lines; fields whose position is absent
            // stay at the TestResult defaults.
            TestResult result = new TestResult();
            // DSP entries are read by fixed position, so the sender must put each field at the
            // same index. A position beyond the DSP repetitions in the reply reads as no value.
            result.setDoctorNumber(dspValue(dsr, 0));
            result.setBedNumber(dspValue(dsr, 1));
            result.setName(dspValue(dsr, 2));
            // Sex arrives at position 4 as M or F, mapped to 1 and 2; any other text maps to 0,
            // and an absent or empty value leaves sex unset.
            String sex = dspValue(dsr, 4);
            if(!TextUtils.isEmpty(sex)){
                if(sex.equals("M"))
                    result.setSex(1);   //男
                else if(sex.equals("F"))
                    result.setSex(2);   //女
                else
                    result.setSex(0);   //other
            }

            // Positions 6, 12 and 13 carry the patient number, reviewer and note.
            result.setPatientNumber(dspValue(dsr, 6));
            result.setReviewer(dspValue(dsr, 12));
            result.setNote(dspValue(dsr, 13));

            String time = dspValue(dsr, 22);
            // Only a 14-digit value in yyyyMMddHHmmss form is converted to yyyy-MM-dd HH:mm:ss.
            // Any other length, or no value, is stored as received.
            if(!TextUtils.isEmpty(time) && time.length() == 14){
                Date timeDate = DateUtils.string2Date(time,"yyyyMMddHHmmss");
                time = DateUtils.date2String(timeDate,"yyyy-MM-dd HH:mm:ss");
            }
            result.setSubmittingTime(time);
            // The sample type text is matched exactly against PublicFuction.arraySample and stored
            // as the matching index in text form, so a match at index 2 stores "2"; no match
            // leaves it unset.
            String sampleType = dspValue(dsr, 25);
            if(!TextUtils.isEmpty(sampleType)){
                for(int i=0; i<PublicFuction.arraySample.length; i++){
                    if(sampleType.equals(PublicFuction.arraySample[i])){
                        result.setSimpleType(i+"");
                        break;
                    }
                }
            }
            // Positions 26, 27 and 32 carry the submitting doctor, submitting division and
            // inspecting doctor.
            result.setSubmittingDoctor(dspValue(dsr, 26));
            result.setSubmittingDivision(dspValue(dsr, 27));
            result.setInspectingDoctor(dspValue(dsr, 32));

            // The filled TestResult travels as the obj of a MSG_DSR_Q03 message, so the Handler
            // reads the patient details from there.
            if(handler != null){
                android.os.Message handlerMsg = handler.obtainMessage(HL7.MSG_DSR_Q03);
                handlerMsg.obj = result;
                handler.sendMessage(handlerMsg);
            }

            // Clears any fragment kept from an earlier parse failure.
            tempBuffer = "";
        }
        else {
            // Any other message type is only printed; no Handler message is posted for it.
            System.out.println("################收到的为：其他" + message.getName());
        }

        // The byte index from the array is compared with the byte length of the data. Trailing
        // data is only parsed again when more than about a dozen bytes remain past the end marker.
        if(lenth + 2 < sb.length-10){
            // Parsing resumes after the two-byte end marker, and the recursive call frames and
            // parses the remaining text in the same way.
            temp = Arrays.copyOfRange(sb, lenth + 2, sb.length);
            str = new String(temp, "UTF-8");
            handleMsg(str, handler);
        }

    }
}
