/*
 * Checks one declaration field against a list of textual constraints and returns a fixed-width
 * message line for each constraint that fails. interprete splits each constraint into a type token
 * and an argument. It then dispatches to a range or code lookup, a computed total, a tolerance
 * range or a single-field comparison. The helpers build field codes by appending, to each
 * 8-character code in the argument, the suffix of the checked field's code from position 8 on, and
 * read those values from the Dichiarazione. The class has no fields, so calls share no state.
 */
package zallavo.IDTE.generale2006;

import zallavo.IDTE.generale2004.Util;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class Vincoli {

    /**
     * Evaluates an expression over declaration fields and returns its value truncated to long;
     * interprete compares that value with the field for the C and E constraints.
     */
    public long calcola(String istruzione,String campo,
                    String varCampo,Dichiarazione d) {
        // The suffix starts at position 8 of the instruction code, so the instruction code must be
        // at least 8 characters long or substring throws.
        String xxx= istruzione.substring(8,istruzione.length());
        double result=Util.valoreDouble(d.prendiValoreCampo(
        		varCampo.substring(0,8)+xxx));
        double valore=0;
        // After the leading 8-character code, the expression is read in 9-character groups of one
        // operator plus one 8-character code. For example, "AAAAAAAA+BBBBBBBB" has length 17, so
        // only i=8 runs and the code read is characters 9 to 16. A trailing group shorter than 9
        // characters is ignored.
        for (int i=8;i+9<=varCampo.length();i=i+9) {
            String codice=varCampo.substring(i+1,i+9);
            valore=Util.valoreDouble(d.prendiValoreCampo(codice+xxx));
            // Operators apply strictly left to right with no precedence, so A+B*C gives (A+B)*C. A
            // group whose operator is none of + - * / leaves the result unchanged.
            if (varCampo.charAt(i)=='+')
                result+=valore;
            if (varCampo.charAt(i)=='-')
                result-=valore;
            if (varCampo.charAt(i)=='*')
                result*=valore;
            // Dividing by a zero value gives an infinite or NaN double. The later cast turns
            // infinity into Long.MAX_VALUE or Long.MIN_VALUE and NaN into 0.
            if (varCampo.charAt(i)=='/')
                result/=valore;
        }
        // The cast truncates toward zero, so 12.9 becomes 12 and -2.7 becomes -2.
        return (long)result;
    }

    /**
     * Same evaluation as calcola, but a negative total is raised to 0 before truncation;
     * interprete uses it for the D constraint.
     */
    public long calcola2(String istruzione,String campo,
            String varCampo,Dichiarazione d) {
            String xxx= istruzione.substring(8,istruzione.length());
            double result=Util.valoreDouble(d.prendiValoreCampo(
            		varCampo.substring(0,8)+xxx)) ;
            double valore=0;
            
            for (int i=8;i+9<=varCampo.length();i=i+9) {
                String codice=varCampo.substring(i+1,i+9);
                valore=Util.valoreDouble(d.prendiValoreCampo(codice+xxx));
                if (varCampo.charAt(i)=='+')
                    result+=valore;
                if (varCampo.charAt(i)=='-')
                    result-=valore;
                if (varCampo.charAt(i)=='*')
                    result*=valore;
                if (varCampo.charAt(i)=='/')
                    result/=valore;
            }
            if (result<0) {result=0;}
            return (long)result;
        }

    /**
     * Returns one line per failed constraint, or an empty Vector when all pass. result, result2
     * and msg are reset on every pass so that one constraint's values never leak into the next
     * line.
     */
    public Vector interprete(String codiceCampo,String campo,
                    int lung,Vector vincoli,Dichiarazione decl){
    	Vector v=new Vector();
        long result=0;
        long result2=0;
        String msg="";
        String vinc="";
        Enumeration enume=vincoli.elements();
	    while (enume.hasMoreElements()){
            result=0;
            result2=0;
            msg="";
            String str=(String)enume.nextElement();
            // "M(AAAAAAAA+BBBBBBBB)" gives the type token "M" and the argument
            // "AAAAAAAA+BBBBBBBB". An unrecognised token produces no message.
            StringTokenizer st=new StringTokenizer(str,"()");
            String token=st.nextToken();
            String varCampo="";
            // Constraints without parentheses, such as COD_ATT, keep an empty argument.
            if (st.hasMoreElements()) {
                varCampo=st.nextToken();
            }
            if (token.equals("R")) {
                // For R, lung selects how the field is parsed before the range check. A lung
                // outside 1, 6, 10 and 100–199 skips the check.
                if (lung==1){
                    /*
                     *  TIPO ALFA
                     */
                	if (!Util.isInside(campo,varCampo))
                        msg="1012";
                }
                if(lung/100==1||lung==10)  {
                    /*
                     *  TIPO NUM
                     */
                	if (!Util.isInside(Long.parseLong(campo),varCampo))
                        msg="1012";
                }
                if (lung==6) {
                    /*
                     *  IMPORTI
                     */
                	if (!Util.isInside(
                    		Util.valoreDouble(Util.trimR(campo)),varCampo))
                        msg="1012";
                }
            }
            else if (token.equals("COD_ATT")) {
                /*
                 *  CODICE ATTIVITA
                 */
                if (!Util.esisteCodAtt(campo)) {
                    msg="1101";
                }
            }
            else if (token.equals("COD_P_EST")) {
                /*
                 *  PAESE ESTERO
                 */
                if (!Util.esisteCodicePaeseEstero(campo)) {
                    msg="1012";
                }
            }
            else if (token.equals("M")) {
                /*
                 * VINCOLO A MASSIMO 
                 */
                String ret=troncaMax(codiceCampo,campo,varCampo,decl);
                // A non-empty reply holds the lower bound in its first 16 characters and the upper
                // bound in the next 13; they become result and result2 for the message.
                if (ret.length()!=0) {
                    msg="1018";
                    result=Long.parseLong(ret.substring(0,16).trim());
                    result2=Long.parseLong(ret.substring(16,29).trim());
                }
            }
            else if (token.equals("T")) {
                /*
                 * VINCOLO A INTERVALLO 
                 */
                String ret=tronca(codiceCampo,campo,varCampo,decl);
                if (ret.length()!=0) {
                    msg="1018";
                    result=Long.parseLong(ret.substring(0,16).trim());
                    result2=Long.parseLong(ret.substring(16,29).trim());
                }
            }
            else if (token.equals("N")) {
                /*
                 * VINCOLO A NEGATIVO 
                 */
                String ret=troncaNegativo(codiceCampo,campo,varCampo,decl);
                if (ret.length()!=0) {
                    msg="1018";
                    result=Long.parseLong(ret.substring(0,16).trim());
                    result2=Long.parseLong(ret.substring(16,29).trim());
                }
            }
            else if (token.equals("C")||token.equals("E")) {
                /*
                 * VINCOLO DI UGUAGLIANZA 
                 */
                result=calcola(codiceCampo,campo,varCampo,decl);
                // campo must parse as a long, otherwise NumberFormatException propagates out of
                // interprete.
                if (result-Long.parseLong(campo)!=0) {
                    msg="1018";
                }
            }
            else if (token.equals("D")) {
                /*
                 * VINCOLO UGUAGLIANZA    
                 */
            		result=calcola2(codiceCampo,campo,varCampo,decl);
            		if (result-Long.parseLong(campo)!=0) {
                       msg="1018";
            		}
            }
            else if (token.equals("<")) {
                /*
                 * VINCOLO MINORE STRETTO 
                 */
                result=minore(codiceCampo,campo,varCampo,decl);
               	// The comparison helpers return 0 when the relation holds and 1 when it fails.
               	if (result!=0) {
                    msg="1082";
                }
            }
            else if (token.equals("{")) {
                /*
                 * VINCOLO MINORE UGUALE 
                 */
                result=minoreUguale(codiceCampo,campo,varCampo,decl);
            	if (result!=0) {
            		msg="1083";
            	}
            }
            else if (token.equals(">")) {
                /*
                 * VINCOLO MAGGIORE STRETTO 
                 */
                result=maggiore(codiceCampo,campo,varCampo,decl);
               	if (result!=0) {
                    msg="1080";
                }
            }
            else if (token.equals("}")) {
                /*
                 * VINCOLO MAGGIORE UGUALE 
                 */
                result=maggioreUguale(codiceCampo,campo,varCampo,decl);
            	if (result!=0) {
            		msg="1081";
            	}
            }
            else if (token.equals("=")) {
                /*
                 * VINCOLO DI UGUAGLIANZA 
                 */
                result=uguale(codiceCampo,campo,varCampo,decl);
                if (result!=0) {
                    msg="1084";
                }
            }
            // Every message line starts with the four-digit code, followed by three 16-wide
            // columns whose content depends on the case.
            if (!msg.equals("")) {
                int val=Integer.parseInt(msg);
	    String lin="";
            // For comparison failures, the columns are the field code and the referenced code with
            // the same suffix appended.
            if (val>=1080&&val<=1084)
            lin=msg+Util.formStr(16,codiceCampo,'L')+
                    Util.formStr(16,varCampo+codiceCampo.
                    substring(8,codiceCampo.length()),'L')+
                    Util.formStr(16,vinc,'L');
            else
                if (result==0&&result2==0&&!msg.equals("1018"))
                    lin=msg+Util.formStr(16,campo,'L')+
                    Util.formStr(16,"",'L')+
                    Util.formStr(16,vinc,'L');
                else
                if (result2==0)
                    lin=msg+Util.formStr(16,campo,'L')
                    +Util.formStr(16,Util.format(result),'L')+
                    Util.formStr(16,vinc,'L');
                
 	                    else
                                            lin=msg+Util.formStr(16,campo,'L')
                      +Util.formStr(16,Util.format(result),'L')
                      +Util.formStr(16,Util.format(result2),'L');
                                        v.addElement(lin);                    
            }
        }
        return v;
    }

    /**
     * Passes (returns 0) only when the field is strictly greater than the referenced field.
     */
    public long maggiore(String codiceCampo,String campo,
                    String varCampo,Dichiarazione decl) {
        String xxx=codiceCampo.substring(8,codiceCampo.length());
    	// The whole argument is treated as a single code; no operators are parsed here.
    	varCampo+=xxx;
        double d=Util.valoreDouble(decl.prendiValoreCampo(varCampo));
    	if (Long.parseLong(campo)>d)
    		return 0;
    	return 1;
    }    	

    public long maggioreUguale(String codiceCampo,String campo,
                    String varCampo,Dichiarazione decl) {
        String xxx=codiceCampo.substring(8,codiceCampo.length());
    	varCampo+=xxx;
        double d=Util.valoreDouble(decl.prendiValoreCampo(varCampo));
    	if (Long.parseLong(campo)>=d)
    		return 0;
    	return 1;
    }   

    public long minore(String codiceCampo,String campo,
                    String varCampo,Dichiarazione decl) {
        String xxx=codiceCampo.substring(8,codiceCampo.length());
    	varCampo+=xxx;
        double d=Util.valoreDouble(decl.prendiValoreCampo(varCampo));
    	if (Long.parseLong(campo)<d){
    		return 0;
        }
   		return 1;
    }    	

    public long minoreUguale(String codiceCampo,String campo,
                    String varCampo,Dichiarazione decl) {
        String xxx=codiceCampo.substring(8,codiceCampo.length());
        varCampo+=xxx;
        double d=Util.valoreDouble(decl.prendiValoreCampo(varCampo));
        if (Long.parseLong(campo)<=d)
        	return 0;
        return 1;
    }       

    /**
     * Splits on semicolons. StringTokenizer drops empty segments, so "a;;b" gives two elements.
     */
    public Vector separaIstruzioni(String st) {
	  Vector istruzioni=new Vector();
      StringTokenizer t=new StringTokenizer(st,";");
      while (t.hasMoreElements()) {
      	 istruzioni.addElement(t.nextElement());
      }
      return istruzioni;
    }

    /**
     * Builds a tolerance range around the signed sum of the terms; only + and - groups count here.
     * Each positive added term, including the first, widens the upper bound by one unit after the
     * first, and each positive subtracted term lowers the lower bound by one. Example: A=10, +B=5,
     * -C=3 gives val=12, two positive added terms and one positive subtracted term, so the range
     * is 11..13. A field of 14 returns the bounds; a field of 12 returns "".
     */
    public String tronca(String codiceCampo,String campo,
                    String varCampo,Dichiarazione decl){
        String es;
        long valore=0;
        long max=0;
        long min=0;
        double temp=0;
        double val;
        String xxx=codiceCampo.substring(8,codiceCampo.length());
        val=Util.valoreDouble(decl.prendiValoreCampo(varCampo.substring(0,8)+xxx));
        // Here max and min start out as counts of positive terms and only later become bounds.
        if (val>0)
            max++;
        for (int i=8;i+9<=varCampo.length();i+=9) {
            String codice=varCampo.substring(i+1,i+9);
            temp=Util.valoreDouble(decl.prendiValoreCampo(codice+xxx));
            if (varCampo.charAt(i)=='+') {
                val+=temp;
                if (temp>0)
                    max++;
            }
            if (varCampo.charAt(i)=='-'){ 
                val-=temp;
                if (temp>0)
                    min++;
            }
        }
        // Truncates the sum before subtracting the count, and raises a negative lower bound to 0.
        min=(long)val-min;
        if(min<0)
        	min=0;
        // With no positive added terms, the upper bound is the truncated sum itself.
        if (max==0){
            max=(long)val;
        }else{
           	max=(long)val+max-1;
        }
        if(max<0)
        	max=0;
        if (!(min<=Long.parseLong(campo)&&Long.parseLong(campo)<=max)) {
            // The 16-plus-13 layout is the one interprete slices back with substring(0,16) and
            // substring(16,29).
            es=Util.formStr(16,new StringBuffer("").append(min).toString(),'L')+
                        Util.formStr(13,new StringBuffer("").append(max).toString(),'L');
            return es;
        }
        else
            return "";
    }

    /**
     * Same upper bound as tronca, but the positive-subtracted count has no effect, because the
     * lower bound is replaced afterwards.
     */
    public String troncaMax(String codiceCampo,String campo,
            String varCampo,Dichiarazione decl){
	    String es;
	    long valore=0;
	    long max=0;
	    long min=0;
	    double temp=0;
	    double val;
        String xxx=codiceCampo.substring(8,codiceCampo.length());
        val=Util.valoreDouble(decl.prendiValoreCampo(varCampo.substring(0,8)+xxx));
        if (val>0)
            max++;
	    for (int i=8;i+9<=varCampo.length();i+=9) {
	        String codice=varCampo.substring(i+1,i+9);
            temp=Util.valoreDouble(decl.prendiValoreCampo(codice+xxx));
	        if (varCampo.charAt(i)=='+') {
	            val+=temp;
	            if (temp>0)
	                max++;
	        }
	        if (varCampo.charAt(i)=='-'){ 
	            val-=temp;
	            if (temp>0)
	                min++;
	        }
	    }
	    if (max==0){
	        max=(long)val;
	    }else{
	       	max=(long)val+max-1;
	    }
	    if(max<0)
	    	max=0;
        // the lower bound is always zero here
        min=0;

	    if (!(min<=Long.parseLong(campo)&&Long.parseLong(campo)<=max)) {
	        es=Util.formStr(16,new StringBuffer("").append(min).toString(),'L')+
	                    Util.formStr(13,new StringBuffer("").append(max).toString(),'L');
	        return es;
	    }
	    else
	        return "";
	}

    /**
     * Same bounds as tronca, but neither bound is clamped, so negative values are allowed.
     * Example: A=2, -B=5 gives val=-3, one positive added term and one positive subtracted term,
     * so the range is -4..-3.
     */
    public String troncaNegativo(String codiceCampo,String campo,
            String varCampo,Dichiarazione decl){
	    String es;
	    long valore=0;
	    long max=0;
	    long min=0;
	    double temp=0;
	    double val;
        String xxx=codiceCampo.substring(8,codiceCampo.length());
        val=Util.valoreDouble(decl.prendiValoreCampo(varCampo.substring(0,8)+xxx));
	    if (val>0)
            max++;
        for (int i=8;i+9<=varCampo.length();i+=9) {
            String codice=varCampo.substring(i+1,i+9);
            temp=Util.valoreDouble(decl.prendiValoreCampo(codice+xxx));
            if (varCampo.charAt(i)=='+') {
                val+=temp;
                if (temp>0)
                    max++;
            }
            if (varCampo.charAt(i)=='-'){ 
                val-=temp;
                if (temp>0)
                    min++;
            }
        }
	min=(long)val-min;
	if (max==0){
	        max=(long)val;
	}else{
	    max=(long)val+max-1;
	}
	if (!(min<=Long.parseLong(campo)&&Long.parseLong(campo)<=max)) {
        es=Util.formStr(16,new StringBuffer("").append(min).toString(),'L')+
                Util.formStr(13,new StringBuffer("").append(max).toString(),'L');
        return es;
	}
	else
	    return "";
	}
	
    /**
     * Passes only when the field's long value equals the referenced double exactly, so a
     * referenced value of 12.5 never matches.
     */
    public long uguale(String codiceCampo,String campo,
            String varCampo,Dichiarazione decl) {
        String xxx=codiceCampo.substring(8,codiceCampo.length());
        varCampo+=xxx;
        double d=Util.valoreDouble(decl.prendiValoreCampo(varCampo));
        if (Long.parseLong(campo)==d)
        	return 0;
        return 1;
    }
}
