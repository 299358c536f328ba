package kitUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Holds up to 60 UTF-8 lines of a resource file. If the file is missing or cannot be read, every
 * line stays null.
 */
public class TextBuffer
{
	public final int	MAIN_FILE	= 0;
	private final int	MAX_CHARS	= 350;
	
	private String	lines[]		= new String [60];
			
	public TextBuffer(String file)
	{
		InputStream is	= lines.getClass().getResourceAsStream(file);
		lines						= readLines(lines, is, MAX_CHARS, lines.length);
	}
	
	private static final String[] readLines(String lines[], InputStream is, int maxCharacters, int numLines)
	{	
		try
		{
			Reader reader	= new InputStreamReader(is, "UTF-8");
			char[] chars	= new char[maxCharacters];
			lines	= new String[numLines];
			
			try
			{
				int i = 0;
				while(i < numLines)
				{
					lines[i] = readLine(reader,chars);
					i++;
				}
			} 
			finally
			{
				try
				{
					reader.close();
					reader = null;
				} 
				catch(Exception ex){}
			}
		}
		catch (Exception ex)
		{
		}
		
		return lines;
	}	
	
	/**
	 * Reads up to '\n' or the end of the stream and drops '\r'. Empty lines and lines past the end
	 * give null. Characters past the 350 that chars holds are dropped.
	 */
	private static String readLine(Reader reader, char[] chars)
	{
		String s	= null;						
		try
		{
			boolean reading	= true;
			int i			= 0;
			
			while(reading)
			{
				int j = reader.read();
				if(j == '\n' || j == -1)
					reading = false;
				else
				if(j != '\r' && i < chars.length)
					chars[i++] = (char)j;
			}

			if(i == 0)
				s	= null;
			else
				s	= new String(chars, 0, i);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return s;
	}
		
	/*****Metodos get para obtener un string*****/
	
	public String getMainLine(int line)
	{
		// An out-of-range index yields an error text, but an in-range line may still be null.
		if (line > -1 && line < lines.length)
			return lines[line];
		
		return "error al leer linea " + line;
	}
}
