package com.cydavik.util.xml;

import com.cydavik.util.zip.PrinterZip;
import com.cydavik.util.zip.PrinterZipType;
import com.cydavik.util.zip.ReaderZip;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * classe usada para carregar e salvar objetos usando jaxb mantendo um pool de unmarshallers e marshallers, usando de acordo com o pacote dos
 * objetos a serem tratados
 */
public class Loader {

	/**
	 * Counts saves whose marshal call returned; failed saves are not counted.
	 */
	public static int                       numSave = 0;

	/**
	 * One pack per package name; JAXB builds the context from that package's ObjectFactory or
	 * jaxb.index.
	 */
	private static Map<String, JAXBPack> packs  = new ConcurrentHashMap<String, JAXBPack>();

	
	/**
	 * Marshallers and unmarshallers are not thread-safe, so each is handed to one caller at a time
	 * and returned after use. Fifty of each are built upfront.
	 */
	private static class JAXBPack {
		private JAXBContext                       jaxbContext;
		private static int                        initPool           = 50;
		private ConcurrentLinkedQueue<Unmarshaller> poolOfUnmarshaller = new ConcurrentLinkedQueue<Unmarshaller>();
		private ConcurrentLinkedQueue<Marshaller>   poolOfMarshaller   = new ConcurrentLinkedQueue<Marshaller>();

		public JAXBPack(JAXBContext jaxbContext) throws JAXBException {
			this.jaxbContext = jaxbContext;
			for (int i = 0; i < initPool; i++) {
				poolOfUnmarshaller.add(jaxbContext.createUnmarshaller());
				poolOfMarshaller.add(jaxbContext.createMarshaller());
			}
		}

		public JAXBContext getContext() {
			return jaxbContext;
		}

		public Unmarshaller getUnmarshaller() throws JAXBException {
			// Polled once: another caller may drain the pool between a check and a poll.
			Unmarshaller unmarshaller = poolOfUnmarshaller.poll();
			if (unmarshaller != null) {
				return unmarshaller;
			} else {
				System.out.println("DEBUG CRIANDO OUTRO Unmarshaller");
				return jaxbContext.createUnmarshaller();
			}
		}

		public void releaseUnmarshaller(Unmarshaller unmarshaller) {
			poolOfUnmarshaller.add(unmarshaller);
		}

		public Marshaller getMarshaller() throws JAXBException {
			Marshaller marshaller = poolOfMarshaller.poll();
			if (marshaller != null) {
				return marshaller;
			} else {
				System.out.println("DEBUG CRIANDO OUTRO marshaller");
				return jaxbContext.createMarshaller();
			}
		}

		public void releaseMarshaller(Marshaller marshaller) {
			poolOfMarshaller.add(marshaller);
		}
	}

	/**
	 * Carregar xml em objeto java
	 * 
	 * @param clazz classe de acordo com a qual o xml vai ser mapeado
	 * @param file arquivo
	 */
	public static <T> T load(Class clazz, File file) throws IOException {
		return load(clazz, file, PrinterZipType.NONE);
	}

	/**
	 * Carregar xml em objeto java
	 * 
	 * @param clazz classe de acordo com a qual o xml vai ser mapeado
	 * @param file arquivo
	 * @param printerZipType tipo de compactação
	 */
	@SuppressWarnings("unchecked")
    public static<T> T load(Class clazz, File file, PrinterZipType printerZipType) throws IOException {
		ReaderZip readerCompact = null;
		JAXBPack pack = null;
		Unmarshaller unmarshaller = null;
		try {		
		    // Only the package of clazz is used; the result is whatever the XML maps to, cast
		    // unchecked to T.
		    String packName = clazz.getPackage().getName();
			pack = packs.get(packName);
			if(pack==null) {
				System.out.println("Criando novo JAXBPack : "+packName);
				JAXBContext context = JAXBContext.newInstance(packName);
				pack = new JAXBPack(context);
				packs.put(packName, pack);
			}
			unmarshaller = pack.getUnmarshaller();
			readerCompact = new ReaderZip(file.getAbsolutePath(), printerZipType);
			return (T) unmarshaller.unmarshal(readerCompact.getInputStream());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			if (readerCompact != null) {
				readerCompact.close();
			}
			// The unmarshaller goes back to the pool even when unmarshalling failed.
			try {
				if (unmarshaller != null && pack != null) {
					pack.releaseUnmarshaller(unmarshaller);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Método para salvar arquivos em xml, sem compactação
	 * 
	 * @param object objeto a ser persistido
	 * @param file arquivo de salvamento
	 */
	public synchronized static <T> void save(T object, File file) throws IOException {
		save(object, file, PrinterZipType.NONE);
	}

	/**
	 * Método para salvar arquivos em xml, compactados de acordo com o tipo informado
	 * 
	 * @param object objeto a ser persistido
	 * @param file arquivo de salvamento
	 * @param printerZipType tipo do compactador
	 */
	public synchronized static <T> void save(T object, File file, PrinterZipType printerZipType) throws IOException {
		save(object, file, printerZipType, null);
	}

	public synchronized static <T> void save(T object, File file, PrinterZipType printerZipType, String charset) throws IOException {
		PrinterZip compactFile = null;
		JAXBPack pack = null;
		Marshaller marshaller = null;
		try {		    
		    String packName = object.getClass().getPackage().getName();
			pack = packs.get(packName);
			if(pack==null) {				
				JAXBContext context = JAXBContext.newInstance(packName);
				pack = new JAXBPack(context);
				packs.put(packName, pack);
			}
			// Creates missing parent directories before the output file is opened.
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			compactFile = new PrinterZip(file, printerZipType);

			marshaller = pack.getMarshaller();
			// Properties persist on a pooled marshaller, so a null charset sets the default UTF-8
			// again.
			marshaller.setProperty(Marshaller.JAXB_ENCODING, charset != null ? charset : "UTF-8");
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(object, compactFile.getOutputStream());
			numSave++;
		} catch (Exception e) {
		    // Here even an IOException is wrapped, unlike in load.
		    e.printStackTrace();
			throw new IOException(e);
		} finally {
			if (compactFile != null) {
				compactFile.close();
			}
			try {
				if (marshaller != null && pack != null) {
					pack.releaseMarshaller(marshaller);
				}
			} catch (Exception e) {
			}
		}
	}
}
