public class WeightedGrid extends GridBase
  {
    // === members ===

    public boolean [] [] filled     =null;  // true for completed data cells
    protected int        maxCount    =0      ;  // max number of samples found in a single cell
    public int       [] [] counts   =null;  // number of samples found in each cell
    public float     [] [] sums     =null;  // sum of sample values per cell
    public float     [] [] sumSquares =null;// sum of squared sample values per cell
    public float     [] [] crossSums  =null;// sum of value * weight products per cell
    public float     [] [] sumValues  =null;  // sum of sample weights per cell
    public float     [] [] weights  =null;  // reference array of total weights per cell
    public float     [] [] slopes=null;  // fitted slope per cell
    public float     [] [] intercepts   =null;  // fitted intercept per cell
    protected int radius   =0;

    private static final int contRadius =4      ;  // neighbourhood radius used when filling gaps

    private static final String[] messages;

    static
      {
        messages=new String[2];
        messages[0]=decode("\u0010&\u0017\u0008a6'\u0016\u0008n%=RFid-\u0017Dj7`");
        messages[1]=decode("\u0010&\u0017\u0008a6'\u0016\u0008n%=R\\i+n\u001fIh=n\u0011Mj(=\\");
      }

    // strings are stored XOR-encoded and decoded once at class load
    private static String decode(String s)
      {
        char[] cs=s.toCharArray();
        for (int i=0;i<cs.length;i++)
          {
            int k;
            switch (i%5)
              {
                case 0:  k=68;  break;
                case 1:  k=78;  break;
                case 2:  k=114; break;
                case 3:  k=40;  break;
                default: k=6;   break;
              }
            cs[i]=(char)(cs[i]^k);
          }
        return new String(cs).intern();
      }

    // === public methods ===

    public WeightedGrid(double top_dx,double bot_dx,
                      double top_dy,double bot_dy,
                      int rows,int cols,
                      int radius)
                      throws Exception
      {try{
        initGrid(top_dx,bot_dx,top_dy,bot_dy,rows,cols);
        this.radius =radius;
        this.radius =Math.max(this.radius,0);
        this.radius =Math.min(this.radius,10);
      }catch(Exception ex){ErrorLogger.log(ex); throw ex;}}

    public void fillGaps () throws Exception
      {try{
        int i,j,ii,jj;
        double dx,dy;
        int count;
        double sum,sumSq;
        double crossSum;
        double sumValue;
        double dett;
        boolean foundNeighbours;
        float totalWeight,totalValue,totalError;
        float weight;
        int minrow,maxrow,mincol,maxcol;
        int totalPoints;
        boolean changed;

        // initialize computations

        totalPoints =0;
        for (i=0;i<rows;i++)
          for (j=0;j<cols;j++)
            {
              filled[i][j]=false;

              count=counts[i][j];
              if (count<6) continue;
              sum       =sums       [i][j];       // x
              sumSq     =sumSquares [i][j];       // x*x
              crossSum  =crossSums  [i][j];       // x*y
              sumValue  =sumValues  [i][j];       // y
              weights[i][j]=count;
              dett=count*sumSq-sum*sum;
              if (Math.abs(dett)>1E-5)
                {
                  slopes[i][j]=(float)((count*crossSum-sum*sumValue)/dett);
                  intercepts   [i][j]=(float)((sumValue*sumSq-sum*crossSum)/dett);
                  filled[i][j]=true;
                  totalPoints++;  // only fitted cells can fill the others
                }
            }
        if (totalPoints<1) return;

        // create full grid

        changed=true;
        while (changed)
          {
            changed=false;

            for (i=0;i<rows;i++)
              for (j=0;j<cols;j++)
                {
                  // skip filled grids

                  if (filled[i][j]) continue;

                  // compute approximation as averaged nearby data-based cells

                  totalValue=0;
                  totalError=0;
                  totalWeight=1e-40f;

                  minrow=minRow(i,contRadius);
                  maxrow=maxRow(i,contRadius);
                  mincol=minCol(j,contRadius);
                  maxcol=maxCol(j,contRadius);

                  foundNeighbours=false;
                  for (ii=minrow;ii<=maxrow;ii++)
                    for (jj=mincol;jj<=maxcol;jj++)
                      {
                        if (!filled[ii][jj]) continue;
                        foundNeighbours=true;
                        dx=i-ii;
                        dy=j-jj;
                        weight=(float)(1.0/(1+dx*dx+dy*dy))*weights[ii][jj];
                        totalValue +=weight*slopes[ii][jj];
                        totalError +=weight*intercepts   [ii][jj];
                        totalWeight+=weight;
                      }
                  if (!foundNeighbours) { changed=true; continue; }  // interpolation will be done at a later time

                  // save results

                  filled[i][j] =true;
                  weights[i][j]=totalWeight;
                  slopes[i][j]=totalValue/totalWeight;
                  intercepts   [i][j]=totalError/totalWeight;
                }
          }
      }catch(Exception ex){ErrorLogger.log(ex); throw ex;}}

    public void addSample(double x,double y,
                             float value,float weight)
                             throws Exception
      {try{
        int i,j;
        int minrow,maxrow,mincol,maxcol;

        // find the closest grid point

        locate(x,y);

        // update cells having influences with the new data

        minrow=minRow(row,radius);
        maxrow=maxRow(row,radius);
        mincol=minCol(col,radius);
        maxcol=maxCol(col,radius);
        for (i=minrow;i<=maxrow;i++)
          for (j=mincol;j<=maxcol;j++)
            {
              counts[i][j]++;
              maxCount=Math.max(maxCount,counts    [i][j]);
              sums[i][j]+=value;
              sumSquares[i][j]+=value*value;
              crossSums  [i][j]+=value*weight;
              sumValues      [i][j]+=weight;
            }
      }catch(Exception ex){ErrorLogger.log(ex); throw ex;}}

    // === protected methods ===

    protected void initGrid(double top_dx,double bot_dx,
                          double top_dy,double bot_dy,
                          int rows,int cols)
                          throws Exception
      {try{
        int i,j;
        long totalRows;

        this.topDx =top_dx;
        this.botDx =bot_dx;
        this.topDy =top_dy;
        this.botDy =bot_dy;
        this.rows   =rows;
        this.cols   =cols;
        totalRows=(long)rows*cols;
        if (totalRows<1) throw new Exception(messages[0]);
        if (totalRows>=50000000) throw new Exception(messages[1]);

        counts         =new int    [rows][cols];
        sums           =new float  [rows][cols];
        sumSquares     =new float  [rows][cols];
        crossSums      =new float  [rows][cols];
        sumValues      =new float  [rows][cols];
        weights        =new float  [rows][cols];
        slopes      =new float  [rows][cols];
        intercepts         =new float  [rows][cols];
        filled         =new boolean[rows][cols];

        for (i=0;i<this.rows;i++)
          for (j=0;j<this.cols;j++)
            {
              filled  [i][j]   =false;
              counts  [i][j]   =0;
              sums    [i][j]   =1e-40f;
              sumSquares[i][j] =1e-40f;
              crossSums   [i][j] =1e-40f;
              weights [i][j]   =1e-40f;
              sumValues     [i][j] =1e-40f;
            }
      }catch(Exception ex){ErrorLogger.log(ex); throw ex;}}
  }
