/*
 * Decodes diagnostic lines through one Visual owned by a lazily created singleton; getInstance
 * must run before decoding, since it sets the module that decoding uses.
 */
package zallavo.IDTE.generale2004;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Interfaccia per la decodifica
 * dei diagnostici
 */

public class DiaDecoder{

    private static DiaDecoder istanzaDiaDecoder = null;
    private Visual vis = null;

    private DiaDecoder(){
		vis = new Visual();
    }

    public synchronized String decodificaDiagnostico(String rigaDiagnostico)
		throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, ClassNotFoundException, IOException {
		vis.setRigastring(rigaDiagnostico);
		return vis.decodificaDiagnostico();
    }

    public static synchronized DiaDecoder getInstance(String modulo) throws IOException {
		if(istanzaDiaDecoder == null)
	    	istanzaDiaDecoder = new DiaDecoder();
		// Every call re-targets the shared Visual, so holders of an earlier instance now decode
		// for this module too.
		istanzaDiaDecoder.vis.setModello(modulo);
		istanzaDiaDecoder.vis.riempiDescrizioni(modulo.startsWith("U"));        //è modulo unico?
		return istanzaDiaDecoder;
    }

}
